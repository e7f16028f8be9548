/*
 * Turns an EsFeedbackQuery into a single Elasticsearch bool query. getQuery first adds the
 * description phrase search as a scoring must clause, then the must_not exclusions, and finally
 * gathers the structured criteria into one inner bool attached in filter context, so they narrow
 * the hits without changing relevance. Each setX helper reads one or two request fields and
 * appends a clause only when its value is present. The helpers share no state, so their order
 * alters the query body but not which documents match, and a request with nothing set matches
 * every document.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;
import com.torvarex.bigdata.haiheservice.util.DateUtils;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.MatchPhraseQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;

public class EsBuildQuery {
    private static Logger logger = LogManager.getLogger(EsBuildQuery.class);

    public static QueryBuilder getQuery(EsFeedbackQuery feedbackQuery) {
        BoolQueryBuilder query = QueryBuilders.boolQuery();
        setDescription(query, feedbackQuery);

        setContentNotContains(query, feedbackQuery);

        setExcludeSpiderTopicids (query, feedbackQuery);

        // The filter sub-bool is attached even when none of its criteria were set; an empty bool
        // matches all documents, so it then adds no restriction.
        setFilterBuilder(query, feedbackQuery);
        return query;
    }


    /**
     * Each criterion lands in the inner bool as a must clause, apart from emotion score, which is
     * added as a filter. Because the inner bool is itself a filter of the outer query, none of
     * these clauses is scored and Elasticsearch may cache them.
     */
    protected static void setFilterBuilder(BoolQueryBuilder query, EsFeedbackQuery feedbackQuery){
        BoolQueryBuilder filter = QueryBuilders.boolQuery();

        setProductIds(filter, feedbackQuery);


        setId(filter, feedbackQuery);

        setCountry(filter, feedbackQuery);

        setSpiderTopicId(filter, feedbackQuery);

        setSourceId(filter, feedbackQuery);

        setMonitorTopicId(filter, feedbackQuery);

        setCrawlerKeyword(filter, feedbackQuery);

        setSource(filter, feedbackQuery);

        setClusterId(filter, feedbackQuery);

        setCluster(filter, feedbackQuery);

        setPubtime(filter, feedbackQuery);

        setCrawlertime(filter, feedbackQuery);

        setContentShouldContains(filter, feedbackQuery);

        setSubject(filter, feedbackQuery);

        setTbNickname(filter, feedbackQuery);

        setEmotionTendency(filter, feedbackQuery);

        setEmotionScore(filter, feedbackQuery);

        query.filter(filter);
    }

    /**
     * The inner bool holds only should clauses, so at least one OR group has to match. It is
     * attached as must, so matching groups raise the score. Example: "flood AND river OR storm"
     * gives should[must[flood, river], must[storm]]. Each keyword is trimmed and matched as a
     * phrase through the ik_smart analyzer, so the words of one keyword must appear adjacent and
     * in order. A null or empty description adds nothing.
     */
    protected static void setDescription(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        String description = feedbackQuery.getDescription();
        BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
        MatchPhraseQueryBuilder phraseQuery = null;
        // Splits on the literal uppercase tokens "OR" and then "AND", so OR binds loosest: "a AND
        // b OR c" becomes (a and b) or c. The split is case-sensitive and skips operator letters
        // inside a Latin word, such as "ORACLE" or "BRAND".
        if(!StringUtils.isEmpty(description)){
            // 根据上层多个or,内部多个and
            String[] groups =  description.split("(?<![A-Za-z])OR(?![A-Za-z])");
            for (String group : groups) {
                BoolQueryBuilder boolmatch = QueryBuilders.boolQuery();
                String[] keywords = group.split("(?<![A-Za-z])AND(?![A-Za-z])");
                for (String keyword : keywords) {
                    phraseQuery = QueryBuilders.matchPhraseQuery("description", keyword.trim()).analyzer("ik_smart");
                    boolmatch.must(phraseQuery);
                }
                boolQueryBuilder.should(boolmatch);
            }
            boolQuery.must(boolQueryBuilder);
        }
    }

    /**
     * All terms in contentNotContains go into one terms query under must_not, so a document is
     * dropped if its description holds any of them as an indexed term. With isClusterKeywod set,
     * documents whose cluster.keyword is exactly empty or a single space are dropped. With
     * isParentSource set, documents whose parentSource equals the fixed value below are dropped.
     */
    protected static void setContentNotContains(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        // 一次性过滤多个
        List<String> contentNotContains = feedbackQuery.getContentNotContains();
        if(contentNotContains != null){
            boolQuery.mustNot(QueryBuilders.termsQuery("description", contentNotContains));
        }
        if (feedbackQuery.isClusterKeywod()) {
            boolQuery.mustNot(QueryBuilders.termQuery("cluster.keyword", ""));
            boolQuery.mustNot(QueryBuilders.termQuery("cluster.keyword", " "));
        }
        if (feedbackQuery.isParentSource()) {
            boolQuery.mustNot(QueryBuilders.termQuery("parentSource", "微博"));
        }
    }

    /**
     * Exclusion counterpart of setSpiderTopicId: documents whose spiderTopicId is any listed id
     * are removed via must_not on the outer query. A null list adds nothing.
     */
    protected static void setExcludeSpiderTopicids(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        // 一次性过滤多个
        List<Integer> excludeSpiderTopicIds = feedbackQuery.getExcludeSpiderTopicIds();
        if(excludeSpiderTopicIds != null){
            boolQuery.mustNot(QueryBuilders.termsQuery("spiderTopicId", excludeSpiderTopicIds));
        }
    }

    /**
     * The three should clauses sit alone in their own bool, which is then required, so the phrase
     * must appear in at least one of description, subject or cluster. Only null is skipped, so an
     * empty string still adds the clause.
     */
    protected static void setContentShouldContains(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        String contentShouldContain = feedbackQuery.getContentShouldContain();
        BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
        if(contentShouldContain != null){
            boolQueryBuilder.should(QueryBuilders.matchPhraseQuery("description", contentShouldContain));
            boolQueryBuilder.should(QueryBuilders.matchPhraseQuery("subject", contentShouldContain));
            boolQueryBuilder.should(QueryBuilders.matchPhraseQuery("cluster", contentShouldContain));
            boolQuery.must(boolQueryBuilder);
        }
    }

    /**
     * Requires a whole-value match of subject on either the subject or the cluster keyword field;
     * the should-only inner bool makes either one enough.
     */
    protected static void setSubject(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        // 这里的subject的意思是标题或者关键词
        String subject = feedbackQuery.getSubject();
        BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
        if(subject != null){
            boolQueryBuilder.should(QueryBuilders.termQuery("subject.keyword", subject));
            boolQueryBuilder.should(QueryBuilders.termQuery("cluster.keyword",  subject));
            boolQuery.must(boolQueryBuilder);
        }
    }

    /**
     * Single-id variant of setProductIds: an exact productId match when an id is set.
     */
    protected static void setProductId(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery){
        Integer productId = feedbackQuery.getProductId();
        if(productId != null){
            boolQuery.must(QueryBuilders.termQuery("productId", productId));
        }
    }

    /**
     * Keeps documents whose productId is any listed id; a null or empty list leaves all products
     * in.
     */
    protected static void setProductIds(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        List<Integer> productIds = feedbackQuery.getProductIds();
        if (productIds != null && productIds.size() > 0) {
            boolQuery.must(QueryBuilders.termsQuery("productId", productIds));
        }

    }

    /**
     * Exact id match; only null skips it.
     */
    protected static void setId(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery){
        String id = feedbackQuery.getId();
        if (id != null) {
            boolQuery.must(QueryBuilders.termQuery("id", id));
        }
    }

    /**
     * Skips null, empty and whitespace-only country values.
     */
    protected static void setCountry(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        String country = feedbackQuery.getCountry();
        if (StringUtils.isNotBlank(country)) {
            boolQuery.must(QueryBuilders.termQuery("country", country));
        }
    }

    protected static void setSpiderTopicId(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        List<Integer> spiderTopicIds = feedbackQuery.getSpiderTopicIds();
        if (spiderTopicIds != null && spiderTopicIds.size() > 0) {
            boolQuery.must(QueryBuilders.termsQuery("spiderTopicId", spiderTopicIds));
        }
    }

    /**
     * Only the first entry is checked for "all". If it is "all", no source filter is added, even
     * when later entries name sources; otherwise a document must have one of the listed sources.
     * Example: ["all", "news"] filters nothing, while ["news", "all"] keeps the sources news and
     * all.
     */
    protected static void setSource(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        List<String> sources = feedbackQuery.getSources();
        if(sources != null && sources.size() > 0){
            String source = sources.get(0);
            if(!source.equals("all")) {
                boolQuery.must(QueryBuilders.termsQuery("source", sources));
            }
        }
    }

    protected static void setSourceId(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery){
        List<Integer> sourceIds = feedbackQuery.getSourceIds();
        if (sourceIds != null && sourceIds.size() > 0){
            boolQuery.must(QueryBuilders.termsQuery("sourceId", sourceIds));
        }
    }

    protected static void setMonitorTopicId(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery){
        Integer monitorTopicId = feedbackQuery.getMonitorTopicId();
        if(monitorTopicId != null){
            boolQuery.must(QueryBuilders.termQuery("monitorTopicId", monitorTopicId));
        }
    }

    /**
     * A document passes if its crawlerKeywords field holds any listed value.
     */
    protected static void setCrawlerKeyword(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery){
        List<String> crawlerKeywords = feedbackQuery.getCrawlerKeywords();
        if(crawlerKeywords != null && crawlerKeywords.size() > 0){
            boolQuery.must(QueryBuilders.termsQuery("crawlerKeywords", crawlerKeywords));
        }
    }

    protected static void setClusterId(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        Long clusterId = feedbackQuery.getClusterId();
        if (clusterId != null) {
            boolQuery.must(QueryBuilders.termQuery("clusterId", clusterId));
        }
    }

    protected static void setCluster(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        String cluster = feedbackQuery.getCluster();
        if (cluster != null) {
            boolQuery.must(QueryBuilders.termQuery("cluster.keyword", cluster));
        }
    }

    /**
     * Both bounds are parsed with DateUtils.string2date. When either comes back null, no time
     * filter is added, so a one-sided range is ignored. Otherwise pubTime must lie between the two
     * instants in epoch milliseconds, both ends included.
     */
    protected static void setPubtime(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery){
        Date pubTimeBegin = DateUtils.string2date(feedbackQuery.getPubTimeBegin());
        Date pubTimeEnd = DateUtils.string2date(feedbackQuery.getPubTimeEnd());
        if(pubTimeBegin != null && pubTimeEnd != null){
            boolQuery.must(QueryBuilders.rangeQuery("pubTime").from(pubTimeBegin.getTime()).to(pubTimeEnd.getTime()));
        }
    }

    /**
     * Same rule as setPubtime, applied to createdAt with the createdAtBegin and createdAtEnd
     * bounds.
     */
    protected static void setCrawlertime(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery){
        Date createdAtBegin = DateUtils.string2date(feedbackQuery.getCreatedAtBegin());
        Date createdAtEnd = DateUtils.string2date(feedbackQuery.getCreatedAtEnd());
        if(createdAtBegin != null && createdAtEnd != null){
            boolQuery.must(QueryBuilders.rangeQuery("createdAt").from(createdAtBegin.getTime()).to(createdAtEnd.getTime()));
        }
    }

    /**
     * Keeps documents whose tbNickname equals any listed value; the list is passed as an array to
     * the varargs termsQuery overload.
     */
    protected static void setTbNickname(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        List<String> tbNicknames = feedbackQuery.getTbNicknames();
        if (tbNicknames != null && !tbNicknames.isEmpty()) {
            boolQuery.must(
                QueryBuilders.termsQuery("tbNickname",
                    tbNicknames.toArray(new String[tbNicknames.size()])));
        }
    }

    protected static void setEmotionTendency(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        Integer emotionTendency = feedbackQuery.getEmotionTendency();
        if (emotionTendency != null){
            boolQuery.must(QueryBuilders.termQuery("emotionTendency", emotionTendency));
        }
    }

    /**
     * Either bound may be given alone. Upper only keeps emotionScore at most upper, lower only
     * keeps at least lower, and both give a closed range: lower 20 and upper 80 keep scores 20
     * through 80. If lower exceeds upper, nothing matches; both null adds nothing.
     */
    protected static void setEmotionScore(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
        Integer emotionScoreUpper = feedbackQuery.getEmotionScoreUpper();
        Integer emotionScoreLower = feedbackQuery.getEmotionScoreLower();
        if (emotionScoreUpper != null || emotionScoreLower != null) {
            RangeQueryBuilder rangeQuery = QueryBuilders.rangeQuery("emotionScore");
            if (emotionScoreUpper != null) {
                rangeQuery.lte(emotionScoreUpper);
            }
            if (emotionScoreLower != null) {
                rangeQuery.gte(emotionScoreLower);
            }
            boolQuery.filter(rangeQuery);
        }
    }

    protected static void setMaxField(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
    }

    protected static void setMinField(BoolQueryBuilder boolQuery, EsFeedbackQuery feedbackQuery) {
    }


}
