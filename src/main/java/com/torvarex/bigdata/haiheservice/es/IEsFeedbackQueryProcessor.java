/*
 * A single-method step that changes an EsFeedbackQuery in place and may throw any exception.
 */
package com.torvarex.bigdata.haiheservice.es;

@FunctionalInterface
public interface IEsFeedbackQueryProcessor {
    void process(EsFeedbackQuery esFeedbackQuery) throws Exception;
}
