/*
 * Turns per-cluster hot-topic statistics into one page of HotTopic summaries. For each statistic
 * it sums each of the four trend series into a single total. Identifiers, description and start
 * time come from the first news item, and the end time comes from the last one, so the order of
 * the news list sets the reported time span. All input rows go onto a single page.
 */
package com.torvarex.bigdata.haiheservice.es.parser;

import com.torvarex.bigdata.haiheservice.bean.HotTopic;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.bean.Trend;
import com.torvarex.bigdata.haiheservice.es.bean.HotTopicStatistic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HotTopicDataParser{

    private SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);


    public Page<HotTopic> parseRecords(List<HotTopicStatistic> result){

        List<HotTopic> topics = new ArrayList<>();
        for(HotTopicStatistic feedback: result){
            HotTopic topic = new HotTopic();
            List<Trend> doc_value=feedback.getDoc_value();
            List<Trend> emotion_value=feedback.getEmotion_value();
            List<Trend> hot_value=feedback.getHot_value();
            List<Trend> media_cover=feedback.getMedia_cover();

            // Each total is the sum of every point in its series; for example, doc values 3, 5 and
            // 2 give a docValue of 10. An empty series gives 0.
            long docValue=doc_value.stream().mapToLong(x->x.getValue()).sum();
            long hotValue=hot_value.stream().mapToLong(x->x.getValue()).sum();
            long emotionScore=emotion_value.stream().mapToLong(x->x.getValue()).sum();
            long mediaCover=media_cover.stream().mapToLong(x->x.getValue()).sum();

            topic.setDocValue(docValue);
            topic.setEmotionScore(emotionScore);
            topic.setHotValue(hotValue);
            topic.setMediaCover(mediaCover);

            topic.setCluster(feedback.getCluster());
            topic.setTitle(feedback.getCluster());
            // At least one news item is required; an empty news list throws
            // IndexOutOfBoundsException here.
            topic.setClusterId(feedback.getNews().get(0).getClusterId());
            topic.setDescription(feedback.getNews().get(0).getDescription());

            topic.setPubTime(dateFormat.format(feedback.getNews().get(0).getPubTime()));
            // The end time is read from the last news item, so a one-item list gives equal start
            // and end times.
            topic.setPubTimeEnd(dateFormat.format(feedback.getNews().get(feedback.getNews().size()-1).getPubTime()));

            topics.add(topic);
        }

        // Everything fits on one page, so total count and page size both equal the input size and
        // total pages is fixed at 1, even for empty input.
        Page<HotTopic> pager = new Page<>(topics);
        pager.setTotalCount(result.size());
        pager.setPageSize(result.size());
        pager.setTotalPages(1);
        return pager;
    }


    }
