/*
 * Carries one article's text, metadata, two timestamps and four engagement counts, all as a
 * mutable bean with no checks of its own. Both timestamps share one pattern and zone, so they can
 * be compared directly.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;
import java.util.List;

/**
 * Original-article (原创) analysis request of /analysis/ycdata. thumbs, comments, relaId and reads
 * are unboxed by the controller.
 */
public class YCParams {

	private String url;
	private String title;
	private String author;
	private String source;
	/**
	 * A text such as "yyyy-MM-dd 08:00:00" is read as UTC+8 wall-clock time, so it becomes
	 * 00:00:00 UTC of the same day, whatever the server's own zone.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date createAt;
	/**
	 * Uses the same pattern and zone as createAt, so a deadline and a creation time given in the
	 * same notation compare on one clock.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date deadline;
	private String content;
	private List<String> profileImageURL;
	/**
	 * The request must send this and the next three counts, because unboxing a null wrapper throws
	 * NullPointerException.
	 */
	private Long thumbs;
	private Long comments;
	private Long relaId;
	/**
	 * This count is an Integer while the other three are Long, so values above Integer.MAX_VALUE
	 * cannot be bound here.
	 */
	private Integer reads;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Date getCreateAt() {
		return createAt;
	}

	public void setCreateAt(Date createAt) {
		this.createAt = createAt;
	}

	public Date getDeadline() {
		return deadline;
	}

	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getProfileImageURL() {
		return profileImageURL;
	}

	public void setProfileImageURL(List<String> profileImageURL) {
		this.profileImageURL = profileImageURL;
	}

	public Long getThumbs() {
		return thumbs;
	}

	public void setThumbs(Long thumbs) {
		this.thumbs = thumbs;
	}

	public Long getComments() {
		return comments;
	}

	public void setComments(Long comments) {
		this.comments = comments;
	}

	public Long getRelaId() {
		return relaId;
	}

	public void setRelaId(Long relaId) {
		this.relaId = relaId;
	}

	public Integer getReads() {
		return reads;
	}

	public void setReads(Integer reads) {
		this.reads = reads;
	}
}
