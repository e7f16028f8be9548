/*
 * Adds the configured content-filter strings from AliDataFilterManager to a FeedbackQuery as text
 * the content must not contain.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.xz.AliDataFilterManager;
import com.taobao.kelude.aps.feedback.model.FeedbackQuery;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ContentFilterProcessor implements IFeedbackQueryProcessor {

    @Override
    public void process(FeedbackQuery query) throws Exception {
        List<String> list = AliDataFilterManager.getInstance().getContentFilterStrList();
        // An empty list leaves the query untouched. Otherwise the strings are joined with a bare
        // "AND" and no spaces, so ["a","b"] becomes "aANDb".
        if (list.size() > 0)
            query.setContentNotContains(StringUtils.join(list,"AND"));
    }

}
