/*
 * Sets a news item's type from its source id, using a map keyed by the id's decimal string.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.HotNews;

import java.util.Map;

public class DirectAfterProcessor implements IAfterProcessor<HotNews> {

    private Map<String,Integer> sourceId2Type;

    public DirectAfterProcessor(Map<String, Integer> sourceId2Type) {
        this.sourceId2Type = sourceId2Type;
    }

    @Override
    public void process(HotNews news){

        Integer sourceId = news.getSourceId();
        // An item with no source id is left untouched. An id that is not in the map sets the type
        // to null.
        if(sourceId!=null){
            news.setType(sourceId2Type.get(String.valueOf(sourceId)));
        }
    }
}
