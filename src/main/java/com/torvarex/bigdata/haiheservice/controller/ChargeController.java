/*
 * Serves charge statistics for the user stored on the request. The news and data endpoints share
 * computeCurveParams, which turns either an explicit date range or a dateType shortcut into a from
 * date, a to date and a day-or-hour granularity. They pass those values with the user id to
 * ChargeStatisticService and wrap the trends in a StatisticTrend labelled "day" or "hour". The
 * topic-subscription and analysis endpoints use only the user id. In the curve endpoints, any
 * exception, including range errors from computeCurveParams, comes back as a failed result
 * carrying the exception message.
 */
package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.bean.ChargeAnalysisStatistic;
import com.torvarex.bigdata.haiheservice.bean.ChargeTopicSubStatistic;
import com.torvarex.bigdata.haiheservice.bean.StatisticTrend;
import com.torvarex.bigdata.haiheservice.bean.Trend;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.pojo.ChargeCurveStatisticParams;
import com.torvarex.bigdata.haiheservice.service.ChargeStatisticService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/charge")
public class ChargeController {


    /**
     * Granularity codes passed to the service: 1 for daily buckets, and 0 (below) for hourly ones.
     */
    private final int statistic_day = 1;

    private final int statistic_hour = 0;

    private FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd");

    private FastDateFormat dateTimeFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:ss:mm");

    @Autowired
    private ChargeStatisticService service;


    @RequestMapping(value = "/newsStatistic", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public Object newsStatistic(@RequestBody @Validated ChargeCurveStatisticParams params, BindingResult bindingResult, HttpServletRequest request) {
        if (bindingResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        // The array order is set by computeCurveParams: index 0 is the from date, 1 the to date
        // and 2 the granularity code as an Integer, which the int cast unboxes.
        Object[] curveParams = null;
        try {
            curveParams = computeCurveParams.apply(params);
            Date fromDt = (Date) curveParams[0];
            Date toDt = (Date) curveParams[1];
            int statisticType = (int) curveParams[2];
            List<Trend> trends = service.getNewsStatistic(user.getId(), fromDt, toDt, statisticType);
            // Any code other than statistic_day is labelled "hour".
            StatisticTrend result = new StatisticTrend("newsStatistic", statisticType == statistic_day ? "day" : "hour", trends);
            return CodeResult.successResult(null, result);
        } catch (Exception e) {
            // The failure message is the raw exception text, so a range error returns the literal
            // "params_error" instead of text looked up through the message source.
            return CodeResult.failedResult(e.getMessage());
        }
    }

    @RequestMapping(value = "/dataStatistic", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public Object dataStatistic(@RequestBody @Validated ChargeCurveStatisticParams params, BindingResult bindingResult, HttpServletRequest request) {
        if (bindingResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        Object[] curveParams = null;
        try {
            curveParams = computeCurveParams.apply(params);
            Date fromDt = (Date) curveParams[0];
            Date toDt = (Date) curveParams[1];
            int statisticType = (int) curveParams[2];
            List<Trend> trends = service.getDataStatistic(user.getId(), fromDt, toDt, statisticType);
            StatisticTrend result = new StatisticTrend("dataStatistic", statisticType == statistic_day ? "day" : "hour", trends);
            return CodeResult.successResult(null, result);
        } catch (Exception e) {
            return CodeResult.failedResult(e.getMessage());
        }
    }

    /**
     * An explicit fromDt and toDt win whenever both are present; dateType is read only when either
     * one is missing.
     */
    private Function<ChargeCurveStatisticParams, Object[]> computeCurveParams = (params) -> {
        Date fromDt = params.getFromDt();
        Date toDt = params.getToDt();
        String dateType = params.getDateType();
        int statisticType = statistic_day;
        if (fromDt != null && toDt != null) {
            try {
                // Widens the range to whole days by formatting each date as yyyy-MM-dd and
                // appending midnight or 23:59:59. If parsing fails, the stack trace is printed and
                // the original dates are kept.
                fromDt = dateTimeFormat.parse(dateFormat.format(fromDt) + " 00:00:00");
                toDt = dateTimeFormat.parse(dateFormat.format(toDt) + " 23:59:59");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: a from and to on the same day give 23:59:59 minus 00:00:00 = 86,399,000 ms,
            // below 86,400,000, so hourly. Two consecutive days give 172,799,000 ms, so daily. A
            // to date before the from date gives a negative diff and a params_error exception.
            long diff = toDt.getTime() - fromDt.getTime();
            if (diff < 0) {
                throw new RuntimeException("params_error");
            }
            if (diff < 24 * 3600 * 1000L) {
                statisticType = statistic_hour;
            }
        } else {
            // Without a complete date range, a missing or empty dateType is rejected.
            if (StringUtils.isEmpty(dateType)) {
                throw new RuntimeException("params_error");
            }
            // dateType "0" is hourly, from 00:00:00 on the previous day up to now, which covers
            // between one and two days of hours.
            if ("0".equals(dateType)) {
                statisticType = statistic_hour;
                toDt = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(toDt);
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                fromDt = calendar.getTime();
            } else if ("1".equals(dateType)) {
                toDt = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(toDt);
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                fromDt = calendar.getTime();
            } else if ("2".equals(dateType)) {
                toDt = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(toDt);
                calendar.add(Calendar.MONTH, -1);
                fromDt = calendar.getTime();
            }
        }
        return new Object[]{fromDt, toDt, statisticType};
    };

    @RequestMapping(value = "/topicSubStatistic", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public Object topicSubStatistic(HttpServletRequest request) {
        User user = (User) request.getAttribute("user");
        // No date range applies here; the statistic depends only on the user id.
        ChargeTopicSubStatistic statistic = service.getTopicStatistic(user.getId());
        return CodeResult.successResult(null, statistic);
    }

    @RequestMapping(value = "/analysisStatistic", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public Object analysisStatistic(HttpServletRequest request) {
        User user = (User) request.getAttribute("user");
        ChargeAnalysisStatistic statistic = service.getAnalysisStatistic(user.getId());
        return CodeResult.successResult(null, statistic);
    }

}
