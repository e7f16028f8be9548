/*
 * Builds an AliYCAnalysisResult from one analysis request record and the hot-news items found as
 * its suspected reposts. parserData copies the record's times, source, title, counters and URL,
 * then puts the news items through a HashSet, so items equal under HotNews's equals/hashCode are
 * kept once. Three private passes over that same list build the JSON payload: the distinct repost
 * media, per-item media with emotion fields, and per-item cluster, description, time and URL. It
 * ends with a Chinese summary sentence that gives the repost count and names at most ten media. No
 * state is shared between calls except the logger.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.AliYCAnalysisResult;
import com.torvarex.bigdata.haiheservice.bean.AnalysisRecord;
import com.torvarex.bigdata.haiheservice.bean.HotNews;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class YCResultParser {

    private static Logger logger = LogManager.getLogger(YCResultParser.class);

    /**
     * Both arguments must be non-null, because analysisRecord is read at once and new
     * HashSet<>(hotNews) throws on a null collection; an empty hotNews list gives empty payload
     * entries and the "no suspected repost" ending.
     */
    public AliYCAnalysisResult parserData(AnalysisRecord analysisRecord, List<HotNews> hotNews) {
        AliYCAnalysisResult result = new AliYCAnalysisResult();

        // 处理分析任务请求记录
        Date createAt = analysisRecord.getCreateAt();
        if (createAt != null) {
            result.setCreateAt(createAt);
        }
        Date deadline = analysisRecord.getDeadline();
        if (deadline != null) {
            result.setDeadline(deadline);
        }
        String source = analysisRecord.getSource();
        if (!StringUtils.isEmpty(source)) {
            result.setSource(source);
        }
        String title = analysisRecord.getScreenName();
        if (!StringUtils.isEmpty(title)) {
            result.setTitle(title);
        }
        long reads = analysisRecord.getReads();
        if (reads != 0L) {
            result.setReads(reads);
        } else {
            result.setReads(0L);
        }
        long comments = analysisRecord.getComments();
        if (comments != 0L) {
            result.setComments(comments);
        } else {
            result.setComments(0L);
        }
        long thumbs = analysisRecord.getThumbs();
        if (thumbs != 0L) {
            result.setThumbs(thumbs);
        } else {
            result.setThumbs(0L);
        }

        String url = analysisRecord.getUrl();
        if (!StringUtils.isEmpty(url)) {
            result.setUrl(url);
        }

        // HashSet drops duplicates but also the input order, so processResult, and every list and
        // set built from it, follows hash order rather than the order of hotNews.
        Set<HotNews> megreResult = new HashSet<>(hotNews);
        List<HotNews> processResult = new ArrayList<>();
        processResult.addAll(megreResult);

        JSONObject object = new JSONObject();

        // All three payload builders read the same deduplicated list, so index i in
        // forwardMediaMap and index i in forwardMediaList describe the same news item.
        Set<String> forwardMedia = parserForwardMedia(processResult);
        object.put("forwardMedia", forwardMedia);

        List<ForwardInfo> forwardMediaMap = parserForwardMediaMap(processResult);
        object.put("forwardMediaMap", forwardMediaMap);

        List<ForwardInfo> forwardMediaList = parserForwardMediaList(processResult);
        object.put("forwardMediaList", forwardMediaList);

        // "forwards" counts news items, not media; three items from two media give forwards 3 and
        // two names in forwardMedia.
        object.put("forwards", forwardMediaList.size());

        result.setData(object);
        String outline ;

        // String concatenation turns null fields into the text "null", and the Date values appear
        // in Date.toString form, not a formatted date.
        outline = createAt + "," + source + "网发表标题为" + title + "的（报道、文章）," + "截止" + deadline + ", " + "共计阅读" + reads + "次, " + "评论" + comments + "条, " + "点赞" + thumbs + "次,";
        // setForwards is called only when there is at least one repost, so with none the result
        // keeps whatever forwards value it started with.
        if (forwardMediaList.size() == 0 ) {
            outline += "无疑似转载。";
        } else {
            result.setForwards(forwardMediaList.size());
            outline += "疑似转载" + forwardMediaList.size() + "次。";
            logger.info("forwardMedia.size()=" + forwardMedia.size());
            // With ten or fewer distinct media every name is listed; this branch puts spaces
            // around the names, and the other branch does not.
            if (forwardMedia.size() <= 10) {
                outline += "期间疑似被 " + String.join(",", forwardMedia) + " 等转载。";
            } else {
                // Keeps the first ten names in forwardMedia's iteration order; for example, 14
                // media produce ten names followed by "等". The loop cannot run past the end of the
                // iterator, because this branch is reached only when there are more than ten
                // names.
                Set<String> tmp = new LinkedHashSet<>();
                Iterator<String> iterator = forwardMedia.iterator();
                for (int i = 0; i < 10; i++) {
                    String next = iterator.next();
                    tmp.add(next);
                }
                logger.info("tmp" + tmp.toString());
                logger.info(String.join(",", tmp));
                outline += "期间疑似被" + String.join(",", tmp) + "等转载。";
            }
        }

        result.setOutline(outline);

        return result;
    }

    /**
     * Collects each record's parentSource once, in first-seen order; a null or empty list gives an
     * empty set, and a null parentSource is stored once as a null entry.
     */
    private Set<String> parserForwardMedia(List<HotNews> records) {
        Set<String> mediaSetting = new LinkedHashSet<>();
        if (records != null && records.size() > 0) {
            records.forEach(
                    (x) -> {
                        String parentSource = x.getParentSource();
                        mediaSetting.add(parentSource);
                    }
            );
        }
        return mediaSetting;
    }


    /**
     * Makes one ForwardInfo per record, holding media, publish time and the emotion values;
     * cluster, description and url stay null. Score comes before tendency in the arguments, which
     * matches the constructor.
     */
    private List<ForwardInfo> parserForwardMediaMap(List<HotNews> records) {
        List<ForwardInfo> infoList = new ArrayList<>();
        if (records != null && records.size() > 0) {
            records.forEach(
                    (x) -> {
                        String parentSource = x.getParentSource();
                        String pubTime = x.getPubTime();
                        Integer emotionTendency = x.getEmotionTendency();
                        Integer emotionScore = x.getEmotionScore();
                        ForwardInfo info = new ForwardInfo(parentSource,pubTime,emotionScore,emotionTendency);
                        infoList.add(info);
                    }
            );
        }
        return infoList;
    }


    /**
     * Makes one ForwardInfo per record, holding cluster, description, time, media and URL, with
     * the emotion fields left null; its size is the repost count that parserData uses.
     */
    private List<ForwardInfo> parserForwardMediaList(List<HotNews> records) {
        List<ForwardInfo> infoList = new ArrayList<>();
        if (records != null && records.size() > 0) {
            records.forEach(
                (x) -> {
                    String description = x.getDescription();
                    String parentSource = x.getParentSource();
                    String cluster = x.getCluster();
                    String pubTime = x.getPubTime();
                    String url = x.getUrl();
                    ForwardInfo info = new ForwardInfo(cluster,description, pubTime, parentSource,url);
                    infoList.add(info);
                }
            );
        }
        return infoList;


    }


    /**
     * One row of the JSON payload. Each constructor fills only the fields its builder needs and
     * leaves the rest null.
     */
    class ForwardInfo {
        private String cluster;
        private String description;
        private String parentSource;
        private String pubTime;
        private Integer emotionScore;
        private Integer emotionTendency;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Integer getEmotionScore() {
            return emotionScore;
        }

        public void setEmotionScore(Integer emotionScore) {
            this.emotionScore = emotionScore;
        }

        public Integer getEmotionTendency() {
            return emotionTendency;
        }

        public void setEmotionTendency(Integer emotionTendency) {
            this.emotionTendency = emotionTendency;
        }

        public ForwardInfo() {
        }

        public ForwardInfo(String parentSource, String pubTime, Integer emotionScore, Integer emotionTendency) {
            this.parentSource = parentSource;
            this.pubTime = pubTime;
            this.emotionScore = emotionScore;
            this.emotionTendency = emotionTendency;
        }

        /**
         * The parameter order (cluster, description, pubTime, parentSource, url) is not the order
         * of the assignments below, so callers must pass arguments in the signature order.
         */
        public ForwardInfo(String cluster, String description, String pubTime, String parentSource, String url) {
            this.description = description;
            this.parentSource = parentSource;
            this.cluster = cluster;
            this.pubTime = pubTime;
            this.url = url;

        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getParentSource() {
            return parentSource;
        }

        public void setParentSource(String parentSource) {
            this.parentSource = parentSource;
        }

        public String getCluster() {
            return cluster;
        }

        public void setCluster(String cluster) {
            this.cluster = cluster;
        }

        public String getPubTime() {
            return pubTime;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }
    }

}
