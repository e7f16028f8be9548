/*
 * Runs three kinds of Elasticsearch calls through a TransportClient: fetch one document by id, run
 * a query with one aggregation, and run a paged, sorted query. Every method takes an EsQueryParams
 * that supplies the client, index, type and query pieces, logs the index and type, then blocks
 * until the cluster answers and returns the raw response for callers to parse. The class keeps no
 * state besides the static logger, so one Spring component instance serves all callers.
 */
package com.torvarex.bigdata.haiheservice.es.dao;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;
import com.torvarex.bigdata.haiheservice.es.EsFeedbackQueryBuilderManager;
import com.torvarex.bigdata.haiheservice.es.IEsFeedbackQueryProcessor;
import com.torvarex.bigdata.haiheservice.es.ParamsEsFeedBackQueryProcessor;
import com.torvarex.bigdata.haiheservice.es.pojo.EsBuildQuery;
import com.torvarex.bigdata.haiheservice.es.pojo.EsFactAggWithMaxMin;
import com.torvarex.bigdata.haiheservice.es.pojo.EsQueryParams;
import com.torvarex.bigdata.haiheservice.es.result.EsFacetMaxMinResultProcessor;
import com.torvarex.bigdata.haiheservice.es.result.EsPagedResult;
import com.torvarex.bigdata.haiheservice.es.result.EsSearchResult;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.springframework.stereotype.Component;

@Component
public class EsBaseDao {

    private static Logger logger = LogManager.getLogger(EsBaseDao.class);

    /**
     * Fetches a document by index, type and id with a blocking get; String.valueOf on a null id
     * yields the text "null", so a missing id looks up that literal id instead of failing here.
     */
    public GetResponse searchDocument(EsQueryParams params) {
        TransportClient client = params.getClient();
        String typeName = params.getTypeName();
        String indexName = params.getIndexName();
        logger.info("indexName: " + indexName + "   :::   typeName: " + typeName);
        String id = params.getId();

        GetResponse response = client.prepareGet(indexName, typeName, String.valueOf(id))
                .get();

        return response;
    }

    /**
     * Combines the query and aggregation from params into one search; no from or size is set, so
     * the hit page uses the Elasticsearch defaults and callers read the aggregation buckets from
     * the response.
     */
    public SearchResponse faceter(EsQueryParams params) {
        TransportClient client = params.getClient();
        String typeName = params.getTypeName();
        String indexName = params.getIndexName();
        logger.info("indexName: " + indexName + "   :::   typeName: " + typeName);
        QueryBuilder query = params.getQuery();

        AggregationBuilder agg = params.getAgg();

        SearchRequestBuilder builder = client.prepareSearch(indexName)
                .setTypes(typeName)
                .setQuery(query)
                .addAggregation(agg);
        SearchResponse response = builder.execute().actionGet();

        return  response;

    }

    /**
     * Standalone run of a facet query with a min metric: builds HotParams for the parentSource
     * field, turns them into an EsFeedbackQuery with minimum facet count 1, builds query and
     * aggregation, then repeats the faceter steps inline, printing the built request before
     * executing and the total count parsed by EsFacetMaxMinResultProcessor afterwards.
     */
    public static void main(String[] args) throws Exception {
        HotParams hotParams = new HotParams();
        hotParams.setFacetField("parentSource");
        hotParams.setDescription("16支队伍");
        hotParams.setMinField("emotionScore");
        EsFeedbackQuery query = EsFeedbackQueryBuilderManager.processWithGlobalProceesor(new ParamsEsFeedBackQueryProcessor(hotParams),
                (feedbackQuery) -> {feedbackQuery.setFacetField(hotParams.getFacetField());feedbackQuery.setFacetMincount(1);});

        query.setType("min");

        EsQueryParams params = new EsQueryParams();
        params.setQuery( EsBuildQuery.getQuery(query));
        params.setAgg(new EsFactAggWithMaxMin().buildAgg(query));

        TransportClient client = params.getClient();
        String typeName = params.getTypeName();
        String indexName = params.getIndexName();
        logger.info("indexName: " + indexName + "   :::   typeName: " + typeName);
        QueryBuilder query1 = params.getQuery();

        AggregationBuilder agg = params.getAgg();

        SearchRequestBuilder builder = client.prepareSearch(indexName)
                .setTypes(typeName)
                .setQuery(query1)
                .addAggregation(agg);
        System.out.println(builder.toString());
        SearchResponse response = builder.execute().actionGet();

        EsFacetMaxMinResultProcessor processor = new EsFacetMaxMinResultProcessor();
        EsPagedResult<EsSearchResult> esSearchResultEsPagedResult = processor.processResult(query, response);
        System.out.println(esSearchResultEsPagedResult.getTotalCount());
    }

    /**
     * Runs a paged query where pos[0] is the offset of the first hit and pos[1] the page size, so
     * pos needs at least two entries; for example pos {20, 10} returns hits 21 to 30.
     */
    public SearchResponse searcher(EsQueryParams params) {
        TransportClient client = params.getClient();
        String typeName = params.getTypeName();
        String indexName = params.getIndexName();
        logger.info("indexName: " + indexName + "   :::   typeName: " + typeName);
        QueryBuilder query = params.getQuery();

        int[] pos = params.getPos();

        Collection<FieldSortBuilder> sort = params.getSort();
        SearchRequestBuilder requestBuilder = client.prepareSearch(indexName)
                .setTypes(typeName)
                .setQuery(query)
                .setFrom(pos[0])
                .setSize(pos[1]);
        // Sort builders are added in the collection's iteration order, which sets their priority;
        // a null or empty collection leaves the default score ordering.
        if(sort!=null && sort.size() > 0) {
            sort.forEach((x) -> {
                requestBuilder.addSort(x);
            });
        }

        SearchResponse response =  requestBuilder.execute().actionGet();

        return response;
    }
}
