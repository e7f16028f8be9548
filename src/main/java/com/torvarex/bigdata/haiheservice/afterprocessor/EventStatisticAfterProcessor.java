/*
 * Normalises each of a hot event's four trend series (doc count, emotion, hot value, media cover)
 * to two points. The two reference timestamps come from DateUtils.computeDatesBackward. Each
 * series is replaced by the list that the overload below returns.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.Trend;
import com.torvarex.bigdata.haiheservice.es.bean.HotEventStatistic;
import com.torvarex.bigdata.haiheservice.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @DESC  趋势数据补齐为前天和昨天两个点
 */
public class EventStatisticAfterProcessor implements IAfterProcessor<HotEventStatistic> {

    @Override
    public void process(HotEventStatistic hotEventStatistic) {
        List<Trend> doc_count = hotEventStatistic.getDoc_count();
        List<Trend> emotion_value = hotEventStatistic.getEmotion_value();
        List<Trend> hot_value = hotEventStatistic.getHot_value();
        List<Trend> media_cover = hotEventStatistic.getMedia_cover();

        doc_count = process(doc_count);
        emotion_value = process(emotion_value);
        hot_value = process(hot_value);
        media_cover = process(media_cover);

        hotEventStatistic.setDoc_count(doc_count);
        hotEventStatistic.setEmotion_value(emotion_value);
        hotEventStatistic.setHot_value(hot_value);
        hotEventStatistic.setMedia_cover(media_cover);
    }

    public List<Trend>  process(List<Trend> values){
        List<Trend> newValues = new ArrayList<>();

        // Both timestamps are recomputed on every call, and a point matches a day only when its
        // time is exactly equal to one of them.
        long before_yesterday = DateUtils.computeDatesBackward(3,true)[0].getTime();
        long yesterday = DateUtils.computeDatesBackward(2,true)[0].getTime();

        // A two-point series is returned as the same list without checking its dates.
        if(values.size()==2){
            newValues = values;
        }else if(values.size()==0){
            newValues.add(new Trend(before_yesterday,0L));
            newValues.add(new Trend(yesterday,0L));
        }else if(values.size()==1){
            Trend trend = values.get(0);
            long time = trend.getTime();
            // A single point is placed in its day's slot, and the other slot is filled with 0.
            // Example: one point at the yesterday time gives [(before_yesterday, 0), that point].
            if(time==before_yesterday){
                newValues.add(trend);
                newValues.add(new Trend(yesterday,0L));
            }else if(time==yesterday){
                newValues.add(new Trend(before_yesterday,0L));
                newValues.add(trend);
            }
        }
        // Any other input, such as more than two points or one point matching neither time, yields
        // an empty list.
        return newValues;
    }
}
