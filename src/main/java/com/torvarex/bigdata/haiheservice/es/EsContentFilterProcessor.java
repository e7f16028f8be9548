/*
 * Adds the content strings from AliDataFilterManager to a feedback query as excluded terms. An
 * empty list leaves the query untouched, so an exclusion set earlier is not overwritten.
 */
package com.torvarex.bigdata.haiheservice.es;

import com.torvarex.bigdata.haiheservice.xz.AliDataFilterManager;

import java.util.List;

public class EsContentFilterProcessor implements IEsFeedbackQueryProcessor {
    @Override
    public void process(EsFeedbackQuery query) throws Exception {
        List<String> list = AliDataFilterManager.getInstance().getContentFilterStrList();
        if(list.size()>0) {
            query.setContentNotContains(list);
        }
    }
}
