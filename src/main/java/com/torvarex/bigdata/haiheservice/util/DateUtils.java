package com.torvarex.bigdata.haiheservice.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class DateUtils {
    private static final FastDateFormat FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    /**
     * {from, now}: from is the same time of day `days` days back; with wholeDays it is the
     * midnight starting day (days - 1) before today, so (2, true) starts yesterday, (1, true) today.
     */
    public static Date[] computeDatesBackward(int days, boolean wholeDays) {
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        if (wholeDays) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, 1 - days);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -days);
        }
        return new Date[]{calendar.getTime(), now};
    }

    /**
     * False only for a reversed range; an open or equal range passes.
     */
    public static boolean isDateAfter(Date from, Date to) {
        return from == null || to == null || !from.after(to);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when blank or unreadable.
     */
    public static Date string2date(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        try {
            return FORMAT.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Hours between two "yyyy-MM-dd HH:mm:ss" times, whatever their order; 0 if either is unreadable.
     */
    public static double computeTimeinterval(String pubTime, String pubTimeEnd) {
        Date start = string2date(pubTime);
        Date end = string2date(pubTimeEnd);
        if (start == null || end == null) {
            return 0;
        }
        return Math.abs(end.getTime() - start.getTime()) / 3600000.0;
    }
}
