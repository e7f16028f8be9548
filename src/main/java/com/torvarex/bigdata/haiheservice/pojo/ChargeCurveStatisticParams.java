package com.torvarex.bigdata.haiheservice.pojo;

import com.torvarex.bigdata.haiheservice.annotation.StringEnumValidation;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * Either both dates or a dateType ("0" yesterday to now, "1" last 7 days, "2" last month). Only
 * the day part of the dates is used, so a trailing time in the JSON string is ignored.
 */
public class ChargeCurveStatisticParams {

	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date fromDt;
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date toDt;
	@StringEnumValidation(values = {"0", "1", "2"})
	private String dateType;

	public Date getFromDt() {
		return fromDt;
	}

	public void setFromDt(Date fromDt) {
		this.fromDt = fromDt;
	}

	public Date getToDt() {
		return toDt;
	}

	public void setToDt(Date toDt) {
		this.toDt = toDt;
	}

	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}
}
