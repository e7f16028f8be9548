/*
 * Turns a terms aggregation response into one HotTopicStatistic per topic bucket. For each
 * non-empty cluster key it copies the bucket's top hits into EsApsSearchField items. It then walks
 * a time histogram inside the bucket and builds four aligned trend series: document count, average
 * emotion score, distinct nicknames and a source-weighted hot value. The aggregation names read
 * here must match those set on the search request. The date parser is an instance field shared by
 * every call on the same processor.
 */
package com.torvarex.bigdata.haiheservice.es.result;

import com.torvarex.bigdata.haiheservice.bean.Trend;
import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsSearchField;
import com.torvarex.bigdata.haiheservice.es.bean.HotTopicStatistic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.aggregations.bucket.histogram.Histogram;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.metrics.cardinality.Cardinality;
import org.elasticsearch.search.aggregations.metrics.sum.Sum;
import org.elasticsearch.search.aggregations.metrics.tophits.TopHits;
import org.springframework.util.ObjectUtils;

/**
 * 专题聚合查询结果处理
 */
public class EsTopicStatisticResultProcessor implements EsResultProcessor<EsFeedbackQuery, SearchResponse> {
    private static Logger logger = LogManager.getLogger(EsTopicStatisticResultProcessor.class);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Weight per source type used by the hot value; types not listed fall back to 1.336 in
     * processResult.
     */
    private static Map<String, Double> sourceMapping;

    static {
        sourceMapping = new HashMap<>();
        sourceMapping.put("Government", 7.78);
        sourceMapping.put("News", 3.89);
        sourceMapping.put("Weibo", 1.990);
        sourceMapping.put("WeiboV", 1.990);
        sourceMapping.put("LunTan", 1.340);
        sourceMapping.put("Other", 1.340);
        sourceMapping.put("WeiXin", 1.780);
    }

    /**
     * 处理聚合查询返回的封装后的结果数据，
     */
    @Override
    public List<HotTopicStatistic> processResult(EsFeedbackQuery query, SearchResponse response) {
        // The top-level terms aggregation must be named agg; each of its buckets is one topic
        // cluster.
        Terms agg = response.getAggregations().get("agg");
        List<HotTopicStatistic> records = new ArrayList<HotTopicStatistic>(); // 结果集
        for (Terms.Bucket entry : agg.getBuckets()) {
            HotTopicStatistic bean = new HotTopicStatistic();
            Object cluster = entry.getKey();
            long doc_count = entry.getDocCount();
            // Buckets whose key is null or empty are dropped, so the result can hold fewer entries
            // than the aggregation has buckets.
            if (ObjectUtils.isEmpty(cluster)) {
                continue;
            }

            //cluster
            bean.setCluster(String.valueOf(cluster));
            bean.setDoc_count(doc_count);

            //news
            List<EsApsSearchField> news = new ArrayList<>();
            TopHits topHits = entry.getAggregations().get("top");
            SearchHit[] searchHits = topHits.getHits().getHits();
            for (SearchHit searchHit : searchHits) {
                Map<String, Object> source = searchHit.getSource();
                EsApsSearchField apsFeedback = new EsApsSearchField();
                Object cluter = source.get("cluster");
                apsFeedback.setCluster(cluter == null ? null : String.valueOf(cluter));
                Object clusterId = source.get("clusterId");
                // Numeric fields are parsed from their string form; a non-numeric value throws
                // NumberFormatException and aborts the whole call.
                apsFeedback.setClusterId(clusterId == null ? null : Long.valueOf(clusterId.toString()));
                Object description = source.get("description");
                apsFeedback.setDescription(description == null ? null : String.valueOf(description));
                // The shortcut is the description with every literal [[+_+]] and `n` marker
                // removed.
                apsFeedback.setSetShortcut(description == null ? null :
                        String.valueOf(description).replace("[[+_+]]", "").replace("`n`", ""));
                Object emotionScore = source.get("emotionScore");
                apsFeedback.setEmotionScore(emotionScore == null ? null : Integer.valueOf(emotionScore.toString()));
                Object id = source.get("id");
                apsFeedback.setId(id == null ? null : id.toString());
                Object pubTime = source.get("pubTime");
                apsFeedback.setPubTime(pubTime == null ? null : Long.valueOf(pubTime.toString()));
                Object refererUrl = source.get("refererUrl");
                apsFeedback.setRefererUrl(refererUrl == null ? null : String.valueOf(refererUrl));
                Object subject = source.get("subject");
                apsFeedback.setSubject(subject == null ? null : String.valueOf(subject));
                Object summaryKeywordList = source.get("summaryKeywordList");
                // List fields are kept only when the source map holds an ArrayList; any other type
                // becomes null.
                apsFeedback.setSummaryKeywordList(summaryKeywordList instanceof ArrayList ? (List) summaryKeywordList : null);
                Object tbNickname = source.get("tbNickname");
                apsFeedback.setTbNickname(tbNickname == null ? null : String.valueOf(tbNickname));
                Object pics = source.get("pics");
                apsFeedback.setPics(pics instanceof ArrayList ? (List) pics : null);
                news.add(apsFeedback);
            }

            Histogram histogram = entry.getAggregations().get("histogram");
            List<Trend> media_cover = new ArrayList<>();
            List<Trend> emotion_value = new ArrayList<>();
            List<Trend> hot_value = new ArrayList<>();
            List<Trend> doc_value = new ArrayList<>();

            for (Histogram.Bucket bucket : histogram.getBuckets()) {
                String keyAsString = bucket.getKeyAsString();
                long count = bucket.getDocCount();
                long time = 0;
                try {
                    // On a parse failure the stack trace is printed and the point keeps time 0
                    // instead of stopping the loop.
                    time = dateFormat.parse(keyAsString).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Empty buckets still add a zero point to every series, so all four lists keep one
                // entry per histogram bucket and stay aligned by index.
                if (count == 0) {
                    // 1.emotionScore field
                    emotion_value.add(new Trend(time, 0L));
                    // 2.media cover field
                    media_cover.add(new Trend(time, 0L));
                    // 3.hot value field
                    hot_value.add(new Trend(time, 0L));
                    // 4.doc value field
                    doc_value.add(new Trend(time, 0L));
                } else {
                    doc_value.add(new Trend(time, count));

                    Sum sum_emo = bucket.getAggregations().get("emotionscore");
                    double avg_emo = sum_emo.getValue();
                    // The sum is cast to long before dividing, so both steps truncate: a sum of
                    // 17.6 over 4 documents gives 17 / 4 = 4.
                    emotion_value.add(new Trend(time, (long) avg_emo / count));

                    Cardinality media = bucket.getAggregations().get("tbnickname");
                    // Elasticsearch cardinality is approximate, so this distinct nickname count
                    // can be slightly off for large sets.
                    long meidaValue = media.getValue();
                    media_cover.add(new Trend(time, meidaValue));

                    Terms terms = bucket.getAggregations().get("source");
                    long hotVal = 0;
                    for (Terms.Bucket term : terms.getBuckets()) {
                        Object media_type = term.getKey();
                        long media_count = term.getDocCount();
                        // Each source adds (w*w + w) per document; two News documents give
                        // (3.89*3.89 + 3.89) * 2 = 38.04, and the compound assignment narrows the
                        // running total to long after every addition, keeping 38.
                        Double weight = sourceMapping.getOrDefault(media_type, 1.336);
                        hotVal += (weight * weight + weight) * media_count;
                    }
                    hot_value.add(new Trend(time, hotVal));
                }
            }

            bean.setNews(news);
            bean.setEmotion_value(emotion_value);
            bean.setMedia_cover(media_cover);
            bean.setHot_value(hot_value);
            bean.setDoc_value(doc_value);
            records.add(bean);
        }
        return records;
    }
}
