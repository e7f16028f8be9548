/*
 * Turns the date histogram "agg" into four time series plus two running totals, all stored in a
 * HotEventStatistic. The series are document count, mean emotion score, distinct tbnickname count
 * and a source-weighted hot value. Each non-empty bucket must carry a sum "emotionscore", a
 * cardinality "tbnickname" and a terms "source" sub-aggregation. Empty buckets still add a zero
 * point to every series, so all four series share the same timestamps.
 */
package com.torvarex.bigdata.haiheservice.es.result;

import com.torvarex.bigdata.haiheservice.bean.Trend;
import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;
import com.torvarex.bigdata.haiheservice.es.bean.HotEventStatistic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.bucket.histogram.Histogram;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.metrics.cardinality.Cardinality;
import org.elasticsearch.search.aggregations.metrics.sum.Sum;

public class EsEventStatisticResultProcessor implements EsResultProcessor<EsFeedbackQuery, SearchResponse> {

    /**
     * Bucket keys must use this pattern. A key that fails to parse is printed, and that bucket's
     * points get time 0.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Weight of each document by source name in the hot value. Sources not listed weigh 0.5, the
     * same as "Other".
     */
    private static Map<String, Double> sourceMapping = new HashMap<>();
    static {
        sourceMapping.put("News", 18.44);
        sourceMapping.put("WeiboV", 0.72);
        sourceMapping.put("WeiXin", 17.76);
        sourceMapping.put("Government", 16.30);
        sourceMapping.put("Weibo", 0.72);
        sourceMapping.put("LunTan", 0.80);
        sourceMapping.put("Video", 23.80);
        sourceMapping.put("TieBa", 0.80);
        sourceMapping.put("Other", 0.50);

    }
    @Override
    public HotEventStatistic processResult(EsFeedbackQuery query, SearchResponse response) {
        Aggregations aggregations = response.getAggregations();
        Histogram agg = aggregations.get("agg");
        HotEventStatistic statistic = new HotEventStatistic();
        List<Trend> doc_count = new ArrayList<>();
        List<Trend> emotion_value = new ArrayList<>();
        List<Trend> media_cover = new ArrayList<>();
        List<Trend> hot_value = new ArrayList<>();
        long docTotalCount = 0L;
        long emotionTotalCount = 0L;
        for (Histogram.Bucket entry : agg.getBuckets()) {
            String keyAsString = entry.getKeyAsString();
            long docCount = entry.getDocCount();

            long time = 0L;
            try {
                time = dateFormat.parse(keyAsString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Zero-document buckets skip the sub-aggregation reads and add nothing to either
            // total.
            if (docCount == 0) {
                doc_count.add(new Trend(time, 0L));
                hot_value.add(new Trend(time, 0L));
                emotion_value.add(new Trend(time, 0L));
                media_cover.add(new Trend(time, 0L));
                continue;
            }

            doc_count.add(new Trend(time, docCount));

            Sum sum_emo = entry.getAggregations().get("emotionscore");
            double avg_emo = sum_emo.getValue();
            // The cast binds before the division, so this is integer division of the truncated
            // sum: a sum of 17.9 over 4 documents gives 17 / 4 = 4.
            emotion_value.add(new Trend(time, (long)avg_emo / docCount));

            docTotalCount += docCount;
            // Adds the truncated bucket sum, so emotionTotalCount divided by docTotalCount gives
            // the overall mean.
            emotionTotalCount += (long)avg_emo;

            Cardinality media = entry.getAggregations().get("tbnickname");
            long meidaValue  = media.getValue();
            media_cover.add(new Trend(time, meidaValue));

            Terms terms = entry.getAggregations().get("source");
            long hotVal = 0L;
            for (Terms.Bucket term : terms.getBuckets()) {
                Object media_type = term.getKey();
                long media_count = term.getDocCount();
                // The compound assignment narrows to long after each term. For example, 10 News
                // documents give (long)184.4 = 184, and 3 Weibo documents then give (long)(184 +
                // 2.16) = 186.
                hotVal += sourceMapping.getOrDefault(media_type,0.5) * media_count;
            }
            hot_value.add(new Trend(time, hotVal));

        }

        statistic.setDoc_count(doc_count);
        statistic.setEmotion_value(emotion_value);
        statistic.setHot_value(hot_value);
        statistic.setMedia_cover(media_cover);
        statistic.setDocTotalCount(docTotalCount);
        statistic.setEmotionTotalCount(emotionTotalCount);

        return statistic;
    }
}
