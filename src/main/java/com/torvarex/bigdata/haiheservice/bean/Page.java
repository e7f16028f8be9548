package com.torvarex.bigdata.haiheservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of records with the totals of the whole result. A new page has no records counted.
 * When totalPages was never set it is derived from totalCount and pageSize.
 */
public class Page<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<T> records;
    private Integer pageSize;
    private Integer totalCount = 0;
    private Integer totalPages;

    public Page() {
    }

    public Page(List<T> records) {
        this.records = records;
    }

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount == null ? 0 : totalCount;
    }

    public Integer getTotalPages() {
        if (totalPages != null) {
            return totalPages;
        }
        if (pageSize == null || pageSize <= 0) {
            return 0;
        }
        return (totalCount + pageSize - 1) / pageSize;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }
}
