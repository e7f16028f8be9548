/*
 * Turns a list of news items and a publication time window into two chart series: cumulative
 * document counts and the running average emotion score. parserData picks hourly slots when the
 * window spans at most 24 hours and daily slots otherwise. It pre-builds one empty FacetTrend
 * bucket and one start timestamp per slot. parserDataByHour or parserDataByDay then drops each
 * item into its slot, and the process methods turn the slot totals into running totals and divide
 * them. The two date formats are instance fields shared by every call on the same parser object.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.FacetTrend;
import com.torvarex.bigdata.haiheservice.bean.HotNews;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TopicStateAnalyserParser {

    private static Logger logger = LogManager.getLogger(TopicStateAnalyserParser.class);
    /**
     * Only string prefixes are parsed: 13 characters for hour precision and 10 for day precision,
     * so minutes and seconds are dropped before any slot arithmetic.
     */
    private SimpleDateFormat formatToHour = new SimpleDateFormat("yyyy-MM-dd HH");
    private SimpleDateFormat formatToDay = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 按时间段统计文档数和情感值趋势：不超过24小时按小时，否则按天
     */
    public JSONObject parserData(
            List<HotNews> newsList,
            String pubTimeStart,
            String pubTimeEnd) {

        List<Long> timePoints = new ArrayList<>();
        List<FacetTrend> topics = new ArrayList<>();

        // With no items the result still carries timeType hour, with both series null.
        if (newsList == null || newsList.size() == 0) {
            JSONObject object = new JSONObject();
            object.put("timeType", "hour");
            object.put("doc_value", null);
            object.put("emotion_value", null);
            return object;
        }

        try {
            long timeStart = formatToHour.parse(pubTimeStart.substring(0, 13)).getTime();
            long timeEnd = formatToHour.parse(pubTimeEnd.substring(0, 13)).getTime();
            // Whole hours between the truncated ends; a start at 08:40 and an end at 14:05 on the
            // same day give 6, hence 7 hourly slots starting at 08:00.
            int betweenHours = (int) ((timeEnd / 1000 - timeStart / 1000) / 3600);

            if (betweenHours <= 24) {
                for (int i = 0; i < betweenHours + 1; i++) {
                    topics.add(new FacetTrend());
                    timePoints.add(timeStart + 1000 * (i) * 60 * 60);
                }
                return (JSONObject) parserDataByHour(newsList, topics, timePoints, betweenHours + 1);
            } else {
                // Longer windows are re-parsed at day precision: the 1st at 23:00 to the 3rd at
                // 01:00 is 26 hours, so it becomes 2 days and 3 daily slots.
                timeStart = formatToDay.parse(pubTimeStart.substring(0, 10)).getTime();
                timeEnd = formatToDay.parse(pubTimeEnd.substring(0, 10)).getTime();
                int betweenDays = (int) ((timeEnd / 1000 - timeStart / 1000) / 86400);
                for (int i = 0; i < betweenDays + 1; i++) {
                    topics.add(new FacetTrend());
                    timePoints.add(timeStart + 1000L * (i) * 24 * 60 * 60);
                }
                return (JSONObject) parserDataByDay(newsList, topics, timePoints, betweenDays + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts each item into the hourly slot of its truncated publication time, then builds both
     * series; interval must equal the size of topics and timePoints.
     */
    public Object parserDataByHour(
            List<HotNews> newsList,
            List<FacetTrend> topics,
            List<Long> timePoints,
            int interval) {

        try {
            for (HotNews hotNews : newsList) {
                long pubTime = formatToHour.parse(hotNews.getPubTime().substring(0, 13)).getTime();
                int emotionScore = hotNews.getEmotionScore();

                int index = (int) ((pubTime / 1000 - timePoints.get(0) / 1000) / 3600);
                logger.info("pubTime=" + pubTime);
                logger.info("timePoint[0]=" + timePoints.get(0));
                logger.info("index=" + index);
                // Items before the first slot fold into slot 0 and items after the last into the
                // final slot, so every item is counted even outside the window.
                if (index < 0) {
                    index = 0;
                } else if (index >= interval) {
                    index = interval - 1;
                }
                topics.get(index).setTimePoint(timePoints.get(index));
                topics.get(index).setDocCount(topics.get(index).getDocCount() + 1);
                topics.get(index).setEmotionScore(topics.get(index).getEmotionScore() + emotionScore);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        JSONObject object = new JSONObject();
        object.put("timeType", "hour");
        // Each process call rewrites its own field in topics into running totals, so the two don't
        // interfere, but running either again on the same list would sum the sums.
        List<TopicPerporityCount> emotionResult = processEmotionResult(topics, timePoints, interval);
        List<TopicPerporityCount> docValutResult = processDocValueResult(topics, timePoints, interval);
        List<TopicPerporityCount> emotionTrendResult = processEmotion2DocValueResult(emotionResult, docValutResult, timePoints);
        object.put("doc_value", docValutResult);
        object.put("emotion_value", emotionTrendResult);
        return object;
    }

    /**
     * Same as the hourly version, with slots measured in 86400-second steps from the first slot
     * and timeType day.
     */
    public Object parserDataByDay(
            List<HotNews> newsList,
            List<FacetTrend> topics,
            List<Long> timePoints,
            int interval) {

        try {
            for (HotNews hotNews : newsList) {
                long pubTime = formatToDay.parse(hotNews.getPubTime().substring(0, 10)).getTime();
                int emotionScore = hotNews.getEmotionScore();

                int index = (int) ((pubTime / 1000 - timePoints.get(0) / 1000) / 86400);
                if (index < 0) {
                    index = 0;
                } else if (index >= interval) {
                    index = interval - 1;
                }
                topics.get(index).setTimePoint(timePoints.get(index));
                topics.get(index).setDocCount(topics.get(index).getDocCount() + 1);
                topics.get(index).setEmotionScore(topics.get(index).getEmotionScore() + emotionScore);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        JSONObject object = new JSONObject();
        object.put("timeType", "day");
        List<TopicPerporityCount> emotionResult = processEmotionResult(topics, timePoints, interval);
        List<TopicPerporityCount> docValutResult = processDocValueResult(topics, timePoints, interval);
        List<TopicPerporityCount> emotionTrendResult = processEmotion2DocValueResult(emotionResult, docValutResult, timePoints);
        object.put("doc_value", docValutResult);
        object.put("emotion_value", emotionTrendResult);
        return object;
    }


    /**
     * Running sum: each slot adds its own score to the previous slot's accumulated value, which is
     * written back into topics for the next step. Scores [10, 0, -2] give [10, 10, 8].
     */
    private List<TopicPerporityCount> processEmotionResult(List<FacetTrend> topics,
                                                           List<Long> timePoints,
                                                           int interval) {
        List<TopicPerporityCount> result = new ArrayList<>();
        for (int i = 0; i < interval; i++) {
            TopicPerporityCount point = new TopicPerporityCount();
            long time = timePoints.get(i);
            point.setTime(time);
            if (i == 0) {
                long emotionScore = topics.get(i).getEmotionScore();
                point.setCount(emotionScore);
            } else {
                long emotionScore = topics.get(i - 1).getEmotionScore() + topics.get(i).getEmotionScore();
                point.setCount(emotionScore);
                topics.get(i).setEmotionScore(emotionScore);
            }
            result.add(point);
        }
        return result;
    }

    /**
     * Same running sum for document counts; counts [2, 0, 1] give [2, 2, 3], so the last point is
     * the total number of items.
     */
    private List<TopicPerporityCount> processDocValueResult(List<FacetTrend> topics,
                                                            List<Long> timePoints,
                                                            int interval) {
        List<TopicPerporityCount> result = new ArrayList<>();
        for (int i = 0; i < interval; i++) {
            TopicPerporityCount point = new TopicPerporityCount();
            long time = timePoints.get(i);
            point.setTime(time);
            if (i == 0) {
                long docCount = topics.get(i).getDocCount();
                point.setCount(docCount);
            } else {
                long docCount = topics.get(i - 1).getDocCount() + topics.get(i).getDocCount();
                point.setCount(docCount);
                topics.get(i).setDocCount(docCount);
            }
            result.add(point);
        }
        return result;
    }

    /**
     * Divides each running emotion sum by the running document count with long division,
     * truncating toward zero: the sums above give 5, 5 and 2 (8 / 3). Slots before the first item,
     * where the count is 0, get 0.
     */
    private List<TopicPerporityCount> processEmotion2DocValueResult(List<TopicPerporityCount> emotionResult,
                                                                    List<TopicPerporityCount> docValueResult,
                                                                    List<Long> timePoints) {
        List<TopicPerporityCount> result = new ArrayList<>();
        for (int i = 0; i < emotionResult.size(); i++) {
            TopicPerporityCount point = new TopicPerporityCount();
            long time = timePoints.get(i);
            point.setTime(time);
            long emotionValue = emotionResult.get(i).getCount();
            long docValue = docValueResult.get(i).getCount();
            if (docValue != 0) {
                point.setCount(emotionValue / docValue);
            } else {
                point.setCount(0);
            }
            result.add(point);
        }
        return result;
    }

    /**
     * One point of a series: the slot start time in epoch milliseconds and the value for that
     * slot.
     */
    class TopicPerporityCount {
        long time;
        long count;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }
    }

}
