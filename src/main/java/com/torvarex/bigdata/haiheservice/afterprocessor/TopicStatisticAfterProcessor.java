/*
 * Trims or pads a hot topic's emotion, hot-value, media-cover and doc-value series. Each series is
 * replaced by the list that the overload below returns.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.Trend;
import com.torvarex.bigdata.haiheservice.es.bean.HotTopicStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * @DESC   if size==1 then补齐前一天, 否则只取关注周期最后两天
 */

public class TopicStatisticAfterProcessor implements IAfterProcessor<HotTopicStatistic> {

    @Override
    public void process(HotTopicStatistic hotTopicStatistic) {
        List<Trend> emotion_value = hotTopicStatistic.getEmotion_value();
        List<Trend> hot_value = hotTopicStatistic.getHot_value();
        List<Trend> media_cover = hotTopicStatistic.getMedia_cover();
        List<Trend> doc_value = hotTopicStatistic.getDoc_value();

        emotion_value = process(emotion_value);
        hot_value = process(hot_value);
        media_cover = process(media_cover);
        doc_value = process(doc_value);


        hotTopicStatistic.setEmotion_value(emotion_value);
        hotTopicStatistic.setHot_value(hot_value);
        hotTopicStatistic.setMedia_cover(media_cover);
        hotTopicStatistic.setDoc_value(doc_value);
    }


    public List<Trend> process(List<Trend> trends){
        List<Trend> newValues = new ArrayList<>();
        int size = trends.size();

        if(size==1){
            newValues.addAll(trends);
            // 86400*1000L is one day in milliseconds (86,400,000). Example: a single point (T, v)
            // becomes [(T−86400000, 0), (T, v)].
            newValues.add(0,new Trend(trends.get(0).getTime()-86400*1000L,0L));
            return newValues;
        }else if(size>2){
            // Only the last two points are kept, copied into a new list. Example: five points keep
            // the fourth and fifth.
            newValues.addAll(trends.subList(size-2, size));
            return newValues;
        }else{
            // An empty or two-point series is returned as the same list object, not a copy.
            return trends;
        }

    }
}
