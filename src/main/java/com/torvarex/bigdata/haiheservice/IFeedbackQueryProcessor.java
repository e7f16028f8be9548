/*
 * One step that edits a FeedbackQuery in place; being functional, a lambda can be passed to
 * FeedbackQueryBuilderManager.
 */
package com.torvarex.bigdata.haiheservice;

import com.taobao.kelude.aps.feedback.model.FeedbackQuery;

@FunctionalInterface
public interface IFeedbackQueryProcessor {

    void process(FeedbackQuery query) throws Exception;

}
