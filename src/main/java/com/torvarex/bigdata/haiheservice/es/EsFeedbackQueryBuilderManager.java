/*
 * Runs a chain of processors over an EsFeedbackQuery in the order they are passed, each one
 * changing the query in place. The WithGlobalProceesor forms first apply every processor in the
 * static global map, then the caller's. The overloads that take no query create a new one and
 * return it.
 */
package com.torvarex.bigdata.haiheservice.es;

import java.util.HashMap;
import java.util.Map;

public class EsFeedbackQueryBuilderManager {
    /**
     * The map is keyed by processor class, so it holds one instance per class, and HashMap gives
     * no fixed order if several are registered.
     */
    private static Map<Class<?>, IEsFeedbackQueryProcessor> globalProcessor = new HashMap<>();
    static {
        globalProcessor.put(EsContentFilterProcessor.class, new EsContentFilterProcessor());
    }

    public static EsFeedbackQuery process(IEsFeedbackQueryProcessor ... processors) throws Exception {
        EsFeedbackQuery feedbackQuery = new EsFeedbackQuery();
        process(feedbackQuery, processors);
        return feedbackQuery;
    }
    public static void process(EsFeedbackQuery feedbackQuery, IEsFeedbackQueryProcessor ... processors) throws Exception {
        // The first processor that throws stops the loop, which leaves the query partly processed.
        for(IEsFeedbackQueryProcessor processor:processors) {
            processor.process(feedbackQuery);
        }
    }

    public static void processWithGlobalProceesor(EsFeedbackQuery feedbackQuery,
                          IEsFeedbackQueryProcessor... processors) throws Exception {
        for(IEsFeedbackQueryProcessor processor: globalProcessor.values()) {
            processor.process(feedbackQuery);
        }
        process(feedbackQuery, processors);
    }

    public static EsFeedbackQuery processWithGlobalProceesor(
                          IEsFeedbackQueryProcessor... processors) throws Exception {
        EsFeedbackQuery feedbackQuery = new EsFeedbackQuery();
        processWithGlobalProceesor(feedbackQuery, processors);
        return feedbackQuery;
    }
}
