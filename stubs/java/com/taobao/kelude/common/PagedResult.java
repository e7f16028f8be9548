// Stands in for the Kelude (Ali data service) client library's paged result envelope, which no public registry serves.
package com.taobao.kelude.common;

public class PagedResult<M> extends Result<M> {
    private Integer pageSize;
    private Integer totalCount;
    private Integer totalPages;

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
        this.totalCount = totalCount;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }
}
