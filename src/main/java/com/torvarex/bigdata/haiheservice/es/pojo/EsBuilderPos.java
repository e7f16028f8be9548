/*
 * Converts the request's 1-based page number and page size into windows for hits and facet
 * buckets.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

public class EsBuilderPos {

    /**
     * Returns {from, size}: page 3 of size 20 gives {40, 20}.
     */
    public static int[] getSearchPos(EsFeedbackQuery feedbackQuery) {

        Integer pageIndex = feedbackQuery.getPageIndex();
        Integer pageSize = feedbackQuery.getPageSize();
        return new int[]{(pageIndex - 1) * pageSize, pageSize};

    }

    /**
     * Counts every bucket up to the end of the current page, capped by facetLimit and 100: page 3,
     * size 20 and limit 50 give 50.
     */
    public static int getFacetPos(EsFeedbackQuery feedbackQuery) {

        Integer pageIndex = feedbackQuery.getPageIndex();
        Integer pageSize = feedbackQuery.getPageSize();
        Integer facetLimit = feedbackQuery.getFacetLimit();

        return Math.min(Math.min(pageIndex * pageSize, facetLimit), 100);
    }
}
