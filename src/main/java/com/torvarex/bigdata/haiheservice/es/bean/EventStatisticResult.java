/*
 * Holds the totals and trend series for one event-statistics response, serialized as JSON with
 * null properties left out. Each counter starts at 0 and trend starts as an empty
 * HotEventStatistic, so a fresh instance still writes all five properties; only setting one to
 * null drops it from the output.
 */
package com.torvarex.bigdata.haiheservice.es.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Event Statistic Result
 * data structure :
 * {
 *      docTotal :  33234
 *      hotTotal ,  3354
 *      emotionTotal :  3433
 *      mediaCoverTotal : 345666
 *      trend : {.hotEventStatistic}
 * }
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventStatisticResult implements Serializable {
    private static final long serialVersionUID = -4359709211352400050L;

    /**
     * Package-private fields, so code in the same package can set them directly without the
     * setters.
     */
    Long docTotal = 0L;
    Long hotTotal = 0L;
    Long emotionTotal = 0L;
    Long mediaCoverTotal = 0L;

    HotEventStatistic trend = new HotEventStatistic();

    public Long getDocTotal() {
        return docTotal;
    }

    public void setDocTotal(Long docTotal) {
        this.docTotal = docTotal;
    }

    public Long getHotTotal() {
        return hotTotal;
    }

    public void setHotTotal(Long hotTotal) {
        this.hotTotal = hotTotal;
    }

    public Long getEmotionTotal() {
        return emotionTotal;
    }

    public void setEmotionTotal(Long emotionTotal) {
        this.emotionTotal = emotionTotal;
    }

    public Long getMediaCoverTotal() {
        return mediaCoverTotal;
    }

    public void setMediaCoverTotal(Long mediaCoverTotal) {
        this.mediaCoverTotal = mediaCoverTotal;
    }

    public HotEventStatistic getTrend() {
        return trend;
    }

    public void setTrend(HotEventStatistic trend) {
        this.trend = trend;
    }
}
