/*
 * Carries one quota record for a product: identifiers, the allotted amount, the period it applies
 * to, how overuse is handled, and the total, used, remaining and weekly-package figures. Every
 * value, numeric ones included, is held as a String, so callers must parse amounts and codes
 * themselves.
 */
package com.torvarex.bigdata.haiheservice.bean;

/**
 * Getter and setter names keep the underscores, so bean-based JSON mapping reads and writes keys
 * such as item_id and period_value_time unchanged.
 */
public class Quota {
    private String item_id ;  //后台系统产品标识
    private String item_code ;//接口产品标识
    private String qota ;     //分配的流量额度
    private String period_value ;//周期类型-值
    private String qota_type ; //配额类型(1流量,2调用次数)
    private String period_value_type ; //周期类型(4天,5周,6月,7年,9小时)
    private String mode;   //余额模式（100 大于余额不允许使用1 大于余额允许继续使用）
    private String period_value_time;  //周期类型-值对应的值（格式为yyyyMMdd,yyyyMMwww,yyyyMM,yyyy,yyyyMMddHH）
    /**
     * These figures are stored independently; nothing here keeps rest_qota equal to total_qota
     * minus use_qota.
     */
    private String total_qota;  //总配额 （分配总流量）
    private String use_qota;    //已使用流量
    private String rest_qota;   //剩余流量
    private String other_qota;  // 包周流量
    private String other_qota_use; //包周流量已使用

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public String getQota() {
        return qota;
    }

    public void setQota(String qota) {
        this.qota = qota;
    }

    public String getPeriod_value() {
        return period_value;
    }

    public void setPeriod_value(String period_value) {
        this.period_value = period_value;
    }

    public String getQota_type() {
        return qota_type;
    }

    public void setQota_type(String qota_type) {
        this.qota_type = qota_type;
    }

    public String getPeriod_value_type() {
        return period_value_type;
    }

    public void setPeriod_value_type(String period_value_type) {
        this.period_value_type = period_value_type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Its format depends on period_value_type, so the two must be read together; a type of 4 pairs
     * with a yyyyMMdd value.
     */
    public String getPeriod_value_time() {
		return period_value_time;
	}

	public void setPeriod_value_time(String period_value_time) {
		this.period_value_time = period_value_time;
	}

	public String getTotal_qota() {
        return total_qota;
    }

    public void setTotal_qota(String total_qota) {
        this.total_qota = total_qota;
    }

    public String getUse_qota() {
        return use_qota;
    }

    public void setUse_qota(String use_qota) {
        this.use_qota = use_qota;
    }

    public String getRest_qota() {
        return rest_qota;
    }

    public void setRest_qota(String rest_qota) {
        this.rest_qota = rest_qota;
    }

    public String getOther_qota() {
        return other_qota;
    }

    public void setOther_qota(String other_qota) {
        this.other_qota = other_qota;
    }

    public String getOther_qota_use() {
        return other_qota_use;
    }

    public void setOther_qota_use(String other_qota_use) {
        this.other_qota_use = other_qota_use;
    }
}
