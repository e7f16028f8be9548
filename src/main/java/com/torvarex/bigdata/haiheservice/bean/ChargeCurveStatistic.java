/*
 * Holds a dateType code and a list of (timestamp, count) points for a line chart, with points
 * added through the list that getDatas returns.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图x轴数据
 */
public class ChargeCurveStatistic {
    /**
     * This class gives no meaning to dateType values, and the field defaults to 0.
     */
    private int dateType;

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public List<ChargeCurveStatiticData> getDatas() {
        return datas;
    }

    /**
     * This starts as an empty ArrayList, filled by adding to the list the getter returns.
     */
    private List<ChargeCurveStatiticData> datas = new ArrayList<>();

    /**
     * This class is package-private and immutable, buildData is the public way to create a point,
     * and count is kept as a String.
     */
    static class ChargeCurveStatiticData {
        private final long ts;
        private final String count;

        public long getTs() {
            return ts;
        }

        public String getCount() {
            return count;
        }

        public ChargeCurveStatiticData(long ts, String count) {
            this.ts = ts;
            this.count = count;
        }
    }

    public static ChargeCurveStatiticData buildData(long ts, String count) {
        return new ChargeCurveStatiticData(ts, count);
    }


}
