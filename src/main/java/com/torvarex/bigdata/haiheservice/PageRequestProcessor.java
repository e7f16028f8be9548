/*
 * Builds one page of records by calling the inherited request repeatedly against a
 * PageRequestSource, advancing the source's page index between calls and merging each fetched Page
 * into a single accumulator. Subclasses can override filter to drop records, mergeList to adjust
 * the accumulated list after each batch, and afterProcessor to post-process the finished page. The
 * source's page index is left wherever the loop stopped; resetPageIndex on the source restores the
 * starting index.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.bean.Page;

import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * 分页查询请求
 * 
 * 
 *
 * @param <T>
 */
public class PageRequestProcessor<T> extends
        DatasourceRequestProcessor<String, Page<T>> {

    private static Logger logger = LogManager
            .getLogger(PageRequestProcessor.class);

    private PageRequestSource source;
    /**
     * Caps the number of fetches per processRequest call at five, whatever the reported page
     * count.
     */
    private final int MAX_RETRY = 5;

    public <I> PageRequestProcessor(PageRequestSource pageRequestSource,
            IDataParser<String, Page<T>> parser) {
        super(pageRequestSource, parser);
        source = pageRequestSource;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Page<T> processRequest() {
        Page<T> pages = new Page<T>(new LinkedList<T>());
        int currentPageSize = source.getPageSize();
        pages.setPageSize(currentPageSize);
        int retry = 0;
        // Stops when the accumulator holds a full page, a fetch returned no records, or the
        // source's current index has reached the reported total pages.
        while (retry < MAX_RETRY) {
            Page<T> page = super.processRequest();
            merge(pages, page, currentPageSize);
            int currentPageIndex = source.getPageIndex();
            int size = page.getRecords().size();
            if (pages.getRecords().size() >= currentPageSize
                    || size <= 0 || page.getTotalPages() <= currentPageIndex) {
                break;
            }
            source.incrementPageIndex();
            retry++;
        }
        afterProcessor(pages);
        return pages;
    }

    /**
     * Hook run on the merged page just before processRequest returns; empty by default.
     */
    public void afterProcessor(Page<T> pages){
        ;
    }

    /**
     * Copies total count and total pages from newPage only while the accumulator's total is still
     * zero, then appends records from offset i until the accumulator reaches size. Each pass takes
     * just enough records to fill the gap, and because filter can drop some, it loops for more.
     * Example: size 10, 5 already held, 20 new records: indices 0 to 4 are taken, and if 2 are
     * filtered out, the next pass takes indices 5 and 6.
     */
    public void merge(Page<T> page, Page<T> newPage, int size) {
        int newCount = newPage.getTotalCount();
        if (page.getTotalCount() == 0) {
            page.setTotalCount(newCount);
            page.setTotalPages(newPage.getTotalPages());
        }
        int i = 0;
        do {
            int diffSize = size - page.getRecords().size();
            if (diffSize > 0) {
                List<T> newRecords = newPage.getRecords();
                int min = Math.min(diffSize + i, newRecords.size());
                List<T> newList = newRecords.subList(i, min);
                page.getRecords().addAll(filterList(newList));
                i += diffSize;
            }
            mergeList(page.getRecords());
        } while(page.getRecords().size() < size && newPage.getRecords().size() > i);
    }

    // filter page records
    private List<T> filterList(List<T> list) {
        List<T> filtersList = new LinkedList<T>();
        for (T t : list) {
            if (filter(t)) {
                filtersList.add(t);
            }
        }
        return filtersList;
    }

    // hook to merge the page records, does nothing by default
    public void mergeList(List<T> list) {

    }

    // hook to filter records, accepts every record by default
    public boolean filter(T t) {
        return true;
    }

    static class DataChangeException extends Exception {
        private static final long serialVersionUID = 1L;
    }
}
