/*
 * Accumulates one point of a trend: a document count and an emotion score that both start at 0,
 * and a set of distinct parent source names of which only the count is exposed.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.util.ArrayList;
import java.util.List;

public class FacetTrend {
    private Long timePoint;
    private Long pubTime;
    private Long emotionScore = 0l;
    private Long docCount = 0l;
    private List<String> parentSource =new ArrayList<String>();

    public Long getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(Long timePoint) {
        this.timePoint = timePoint;
    }

    public Long getPubTime() {
        return pubTime;
    }

    public void setPubTime(Long pubTime) {
        this.pubTime = pubTime;
    }

    public Long getEmotionScore() {
        return emotionScore;
    }

    public void setEmotionScore(Long emotionScore) {
        this.emotionScore = emotionScore;
    }

    public Long getDocCount() {
        return docCount;
    }

    public void setDocCount(Long docCount) {
        this.docCount = docCount;
    }

    /**
     * Returns how many distinct sources were added, so a bean serializer writes parentSource as
     * that number, not the names.
     */
    public int getParentSource() {
        return parentSource.size();
    }

    /**
     * Adds the name only if it is not already present, checked by a linear search; adding "a",
     * "b", "a" leaves a count of 2.
     */
    public void setParentSource(String parentSource) {
        if(!this.parentSource.contains(parentSource)){
            this.parentSource.add(parentSource);
        }
    }
}
