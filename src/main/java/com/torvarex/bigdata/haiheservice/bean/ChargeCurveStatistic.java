package com.torvarex.bigdata.haiheservice.bean;

import java.util.Collections;
import java.util.List;

/**
 * 折线图x轴数据
 */
public class ChargeCurveStatistic {
    private int dateType;

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    /**
     * There is no setter for datas.
     */
    public List<ChargeCurveStatiticData> getDatas() {
        return datas;
    }

    /**
     * This starts as Collections.emptyList(), which is immutable, so adding to the returned list
     * throws UnsupportedOperationException.
     */
    private List<ChargeCurveStatiticData> datas = Collections.emptyList();

    static class ChargeCurveStatiticData {
        private final long ts;
        /**
         * count is kept as a string, not a number, and both fields are final.
         */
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
