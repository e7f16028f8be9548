package com.torvarex.bigdata.haiheservice.pojo;

/**
 * taskId is a watch task id; some handlers read null, "" or "all" as every task of the user.
 * fromDtStr/toDtStr are "yyyy-MM-dd HH:mm:ss" strings parsed by the controller.
 */
public class AlarmNewsParams extends HotParams {
	private String taskId;
	private String fromDtStr;
	private String toDtStr;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getFromDtStr() {
		return fromDtStr;
	}

	public void setFromDtStr(String fromDtStr) {
		this.fromDtStr = fromDtStr;
	}

	public String getToDtStr() {
		return toDtStr;
	}

	public void setToDtStr(String toDtStr) {
		this.toDtStr = toDtStr;
	}
}
