/*
 * Wraps an HTTP request source around a FeedbackQuery whose page index can be stepped, set, or
 * restored to the value it had at construction.
 */
package com.torvarex.bigdata.haiheservice;

import com.alibaba.fastjson.JSON;
import com.taobao.kelude.aps.feedback.model.FeedbackQuery;

public class PageRequestSource extends HttpRequestSource {
	private FeedbackQuery query = null;
	private final int original;

	public PageRequestSource(String url, FeedbackQuery query) {
		super(url);
		this.query = query;
        original = query.getPageIndex();
	}

	// 页码加1
	public void incrementPageIndex() {
		query.setPageIndex(query.getPageIndex() + 1);
	}

	public void resetPageIndex() {
		query.setPageIndex(original);
	}

    public void setPageIndex(int pageIndex){
        query.setPageIndex(pageIndex);
    }

    public int getPageSize(){
	    return query.getPageSize();
    }

    public int getPageIndex(){
        return query.getPageIndex();
    }

	@Override
	public String getSource() {
		// Serializes the current query to JSON on every call, so page index changes made between
		// requests reach the next request.
		setParameter(JSON.toJSONString(query));
		return super.getSource();
	}

}
