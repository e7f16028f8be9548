/*
 * Carries the trend data of an event: two scalar totals plus four time series of Trend points, one
 * each for document count, hot value, media coverage and emotion. Jackson derives property names
 * from the getters, so underscore accessors such as getDoc_count give the snake_case keys shown in
 * the class comment. Only getters and setters are present, and nothing ties the totals to the
 * series, so callers fill both.
 */
package com.torvarex.bigdata.haiheservice.es.bean;

import com.torvarex.bigdata.haiheservice.bean.Trend;

import java.io.Serializable;
import java.util.List;

/**
 * data format :
 *      {
 *      docTotalCount : 434,
 *      emotionTotalCount : 23232,
 *      doc_count : [
 *              {time:12:00,value:5000},
 *              {time:13:00,value:5000}
 *          ],
 *      hot_value : [
 *              {time:12:00,value:5000},
 *              {time:13:00,value:5000}
 *          ],
 *      media_cover : [
 *              {time:12:00,value:5000},
 *              {time:13:00,value:5000}
 *          ],
 *          emotion_value : [
 *              {time:12:00,value:5000},
 *              {time:13:00,value:5000}
 *          ]
 *
 *
 *      }
 *
 */
public class HotEventStatistic implements Serializable {
    private static final long serialVersionUID = -4359709211352400091L;

    /**
     * Primitive totals read 0 until set, while the four lists below stay null until a setter runs;
     * this class has no NON_NULL rule, so those nulls are written out unless the mapper is
     * configured otherwise.
     */
    long docTotalCount ;
    long emotionTotalCount ;
    List<Trend> doc_count;
    List<Trend> hot_value;
    List<Trend> media_cover;
    List<Trend> emotion_value;



    public long getDocTotalCount() {
        return docTotalCount;
    }

    public void setDocTotalCount(long docTotalCount) {
        this.docTotalCount = docTotalCount;
    }

    public long getEmotionTotalCount() {
        return emotionTotalCount;
    }

    public void setEmotionTotalCount(long emotionTotalCount) {
        this.emotionTotalCount = emotionTotalCount;
    }

    public List<Trend> getDoc_count() {
        return doc_count;
    }

    public void setDoc_count(List<Trend> doc_count) {
        this.doc_count = doc_count;
    }

    public List<Trend> getHot_value() {
        return hot_value;
    }

    public void setHot_value(List<Trend> hot_value) {
        this.hot_value = hot_value;
    }

    public List<Trend> getMedia_cover() {
        return media_cover;
    }

    public void setMedia_cover(List<Trend> media_cover) {
        this.media_cover = media_cover;
    }

    public List<Trend> getEmotion_value() {
        return emotion_value;
    }

    public void setEmotion_value(List<Trend> emotion_value) {
        this.emotion_value = emotion_value;
    }
}
