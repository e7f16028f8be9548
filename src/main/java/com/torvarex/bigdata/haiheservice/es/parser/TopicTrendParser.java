/*
 * Converts the first facet of a date aggregation into trend points, each holding the bucket key
 * parsed to epoch milliseconds, its document count and its emotion metric. The values, counts and
 * metrics lists are read in parallel by index.
 */
package com.torvarex.bigdata.haiheservice.es.parser;

import com.torvarex.bigdata.haiheservice.bean.FacetTrend;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsFacetField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TopicTrendParser{

    private static Logger logger = LogManager.getLogger(TopicTrendParser.class);

    private SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public List<FacetTrend> parseRecords(List<EsApsFacetField> result){

        List<FacetTrend> facets = new ArrayList<>();
        try {
            // Only the first facet is read; an empty list yields an empty result.
            if (result.size() != 0) {
                List<String> values = result.get(0).getValues();
                List<Long> counts = result.get(0).getCounts();
                List<Long> metrics = result.get(0).getMetrics();
                for (int i = 0; i < values.size(); i++) {
                    FacetTrend bean = new FacetTrend();
                    // Keys must match "yyyy-MM-dd HH:mm:ss". A key that fails to parse jumps to
                    // the catch and ends the loop, so the points parsed before it are still
                    // returned.
                    bean.setPubTime(formater.parse(values.get(i)).getTime());
                    // Counts and metrics must be at least as long as values, or get(i) throws.
                    bean.setDocCount(counts.get(i));
                    bean.setEmotionScore(metrics.get(i));
                    facets.add(bean);
                }
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }

        return facets;
    }

    }
