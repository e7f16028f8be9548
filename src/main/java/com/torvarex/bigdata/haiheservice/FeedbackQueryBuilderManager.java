/*
 * Builds FeedbackQuery objects by running IFeedbackQueryProcessor steps on one shared query in the
 * order given. The "global" variants first run every processor held in a static registry, then the
 * caller's. Processors mutate the query in place, so later steps can overwrite fields set by
 * earlier ones.
 */
package com.torvarex.bigdata.haiheservice;

import com.taobao.kelude.aps.feedback.model.FeedbackQuery;

import java.util.HashMap;
import java.util.Map;

public class FeedbackQueryBuilderManager {

    /**
     * Filled once in the static block with two processor instances and never changed afterwards.
     */
    private static Map<Class<?>,IFeedbackQueryProcessor> globalProcessor = new HashMap<>();

    static {
        globalProcessor.put(ContentFilterProcessor.class,new ProductFeedBackQueryProcessor());
        globalProcessor.put(ProductFeedBackQueryProcessor.class,new ContentFilterProcessor());
    }

    /**
     * With no processors this returns a fresh, unmodified query.
     */
    public static FeedbackQuery process(IFeedbackQueryProcessor... processors) throws Exception {
        FeedbackQuery feedbackQuery = new FeedbackQuery();
        process(feedbackQuery,processors);
        return feedbackQuery;
    }

    public static void process(FeedbackQuery feedbackQuery ,IFeedbackQueryProcessor... processors) throws Exception {
        for (IFeedbackQueryProcessor processor: processors ) {
            processor.process(feedbackQuery);
        }
    }

    public static void processWithGlobalProceesor(FeedbackQuery feedbackQuery ,IFeedbackQueryProcessor... processors) throws Exception{
        // HashMap iteration order is unspecified, so the order among the registered processors is
        // not fixed.
        for (IFeedbackQueryProcessor processor : globalProcessor.values()) {
            processor.process(feedbackQuery);
        }
        // Caller processors run after the registered ones, so their settings win on any field both
        // touch.
        process(feedbackQuery, processors);
    }

    public static FeedbackQuery processWithGlobalProceesor(IFeedbackQueryProcessor... processors) throws Exception{
        FeedbackQuery feedbackQuery = new FeedbackQuery();
        processWithGlobalProceesor(feedbackQuery,processors);
        return feedbackQuery;
    }

}
