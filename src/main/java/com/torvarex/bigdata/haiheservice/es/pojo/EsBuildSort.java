/*
 * Turns sortingMethods entries, each a field name optionally followed by one space and a
 * direction, into Elasticsearch field sorts. getSearchSort keeps every entry, in order, for
 * sorting hits, while getFacetSort builds one sort from the first entry. With no entries, both
 * sort by pointsCount descending, and any direction other than asc means descending.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;

public class EsBuildSort {
    private static Logger logger = LogManager.getLogger(EsBuildSort.class);

    /**
     * Ascending needs exactly two words with asc in any case. "pubTime asc" gives ASC and
     * "pubTime" gives DESC, while "pubTime  asc" with two spaces splits into three words and gives
     * DESC. Blank entries are skipped, so a list of only blanks returns no sorts.
     */
    public static Collection<FieldSortBuilder> getSearchSort(EsFeedbackQuery feedbackQuery) {
        List<String> sortingMethods = feedbackQuery.getSortingMethods();
        String field = "pointsCount";
        SortOrder order = SortOrder.DESC;
        List<FieldSortBuilder> fieldSortBuilders = new LinkedList<FieldSortBuilder>();
        if (sortingMethods != null && sortingMethods.size() > 0) {

            sortingMethods.forEach(x -> {

                if (StringUtils.isNotBlank(x)) {
                    String[] words = x.split(" ");
                    SortOrder tmpOrder = order;
                    if (words.length == 2) {

                        if ("asc".equalsIgnoreCase(words[1])) {
                            tmpOrder = SortOrder.ASC;
                        }
                    }
                    fieldSortBuilders.add(SortBuilders.fieldSort(words[0]).order(tmpOrder));
                }
            });

        } else {
            fieldSortBuilders.add(SortBuilders.fieldSort(field).order(order));
        }
        return fieldSortBuilders;
    }

    /**
     * A one-word first entry is ignored and pointsCount is kept. asc is matched case-sensitively,
     * so "pubTime ASC" sorts descending.
     */
    public static FieldSortBuilder getFacetSort(EsFeedbackQuery feedbackQuery) {
        List<String> sortingMethods = feedbackQuery.getSortingMethods();
        String field = "pointsCount";
        SortOrder order = SortOrder.DESC;
        if (sortingMethods != null && sortingMethods.size() > 0) {
            String[] words = sortingMethods.get(0).split(" ");
            if (words.length == 2) {
                field = words[0];
                if (words[1].equals("asc")) {
                    order = SortOrder.ASC;
                }
            }
        }
        FieldSortBuilder sortBuilder = SortBuilders.fieldSort(field).order(order);
        return sortBuilder;
    }
}
