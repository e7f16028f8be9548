/*
 * Sets a news item's category by looking up its spider topic id in the supplied id-to-label map.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.HotNews;

import java.util.Map;

public class CatSiteAfterProcessor implements IAfterProcessor<HotNews> {

    private Map<Integer,String> values;

    public CatSiteAfterProcessor(Map<Integer, String> values) {
        this.values = values;
    }

    @Override
    public void process(HotNews news){
        // An id that is not in the map gets the fallback label "全部".
        news.setCategory(values.getOrDefault(news.getSpiderTopicId(), "全部"));
    }
}
