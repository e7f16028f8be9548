/*
 * Shared time-interval constants: calendar intervals for date histograms, and matching fixed
 * lengths in milliseconds for plain numeric histograms.
 */
package com.torvarex.bigdata.haiheservice.es;

import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramInterval;

public interface EsConst {
    interface DateHistogram {
        DateHistogramInterval SECOND = DateHistogramInterval.SECOND;
        DateHistogramInterval MINUTE = DateHistogramInterval.MINUTE;
        DateHistogramInterval QUARTER = DateHistogramInterval.QUARTER;
        DateHistogramInterval HOUR = DateHistogramInterval.HOUR;
        DateHistogramInterval DAY = DateHistogramInterval.DAY;
        DateHistogramInterval WEEK = DateHistogramInterval.WEEK;
        DateHistogramInterval MONTH = DateHistogramInterval.MONTH;
        DateHistogramInterval YEAR = DateHistogramInterval.YEAR;
    }

    interface Histogram{
        /**
         * Values are milliseconds stored as doubles; for example DAY = 24*60*60*1000.0 =
         * 86,400,000. The int products stay within int range before the double factor is applied.
         */
        double SECOND = 1000.0;
        double MINUTE = 60*1000.0;
        double QUARTER = 15*60*1000.0;
        double HOUR = 60*60*1000.0;
        double DAY = 24*60*60*1000.0;
        double WEEK = 7*24*60*60*1000.0;
        /**
         * MONTH is a fixed 30 days and YEAR a fixed 365 days, unlike the calendar-based intervals
         * above.
         */
        double MONTH = 30*24*60*60*1000.0;
        double YEAR = 365*24*60*60*1000.0;
    }
}
