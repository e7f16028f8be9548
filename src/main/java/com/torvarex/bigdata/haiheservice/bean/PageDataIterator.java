/*
 * Walks records across pages, asking the generator for one page at a time, starting at page 1, and
 * only once the previous page is used up. The total page count is read from the first non-empty
 * page. Iteration stops after the last page, or at any null or empty page.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.util.Iterator;
import java.util.List;

public class PageDataIterator<T> implements Iterator<T> {
    private int currentIndex = 0;
    private int currentPage = 1;
    private int totalPage = 0;
    private Page<T> page;
    private IPageDataGenerator<T> function;

    public PageDataIterator(IPageDataGenerator<T> function) {
        this.function = function;
    }

    @Override
    public boolean hasNext() {
        if (page == null && (totalPage == 0 || currentPage <= totalPage)) {
            page = function.generate(currentPage);
        }
        List<T> records;
        if (page == null || (records = page.getRecords()) == null || records.size() <= 0 || !(currentIndex < records.size() || currentPage < totalPage )) {
            return false;
        }
        if (totalPage == 0) {
            totalPage = page.getTotalPages();
        }
        return true;
    }

    /**
     * Call only after hasNext returned true. Taking a page's last record clears the page, so the
     * next hasNext fetches the following one.
     */
    @Override
    public T next() {
        List<T> records = page.getRecords();
        T t = records.get(currentIndex);
        ++currentIndex;
        if (currentIndex >= records.size()) {
            ++currentPage;
            currentIndex = 0;
            page = null;
        }

        return t;
    }


    public interface IPageDataGenerator<T> {
        Page<T> generate(int pageNum);
    }
}
