/*
 * Paged wrapper around EsResult that adds page size, current page, total count and a page count
 * derived from the other two; defaults are 10 per page, page 1 and a count of 0.
 */
package com.torvarex.bigdata.haiheservice.es.result;

public class EsPagedResult<T> extends EsResult<T> {
    private Integer pageSize = 10;
    private Integer toPage = 1;
    private Integer totalCount = 0;
    private Integer totalPages = 0;

    // Constructors

    public EsPagedResult() {
        super();
    }

    public EsPagedResult(T t, Integer totalResults, Integer pageNo, Integer pageSize) {
        setResult(t);
        this.toPage = pageNo;
        this.pageSize = pageSize;
        this.totalCount = totalResults;
        // The getter computes the page count, so this relies on pageSize and totalCount being
        // assigned just above.
        this.totalPages = getTotalPages();
    }

    public EsPagedResult(T t, Integer totalResults, Integer pageNo, Integer pageSize, Boolean success, String msg,
                         Integer code) {
        this(t, totalResults, pageNo, pageSize);
        setSuccess(success);
        setMsg(msg);
        // Runs after setSuccess, so the given code replaces the 500 that setSuccess(false)
        // assigns, even when the code is null.
        setErrorCode(code);
    }
    // getter & setter

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getToPage() {
        return toPage;
    }

    public void setToPage(Integer toPage) {
        this.toPage = toPage;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getTotalPages() {
        if(totalCount == null){
            return 0;
        }
        // Recomputed and written back on each call, replacing any setTotalPages value: 25 records
        // at 10 per page give ceil(2.5) = 3, and 0 records give 0.
        this.totalPages = (int) Math.ceil((float) totalCount / pageSize);
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }
}
