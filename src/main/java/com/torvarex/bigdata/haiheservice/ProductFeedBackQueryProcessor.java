/*
 * Sets the same fixed product id on every FeedbackQuery passed to process, overwriting any product
 * id it held.
 */
package com.torvarex.bigdata.haiheservice;

import com.taobao.kelude.aps.feedback.model.FeedbackQuery;

public class ProductFeedBackQueryProcessor implements IFeedbackQueryProcessor {
    private int productId = 51644;
    @Override
    public void process(FeedbackQuery query) throws Exception {
        query.setProductId(productId);
    }
}
