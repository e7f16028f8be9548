/*
 * Scores hot topics with a caller-supplied formula over the variables A to D, then orders the list
 * by that score. The formula is compiled and checked once, then evaluated for each topic with that
 * topic's values bound. The rounded result is written back into each HotTopic before a descending
 * sort.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.HotTopic;
import com.torvarex.bigdata.haiheservice.util.DateUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.ValidationResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class CalcTopicHotService {
    private static Logger logger = LogManager.getLogger(CalcTopicHotService.class);

    /**
     * A shared, fixed set holding the only names a formula may use; a formula naming any other
     * identifier fails in the builder and ends in the catch below.
     */
    private static Set<String> variableNames = new HashSet<>();

    static {
        variableNames.add("A");
        variableNames.add("B");
        variableNames.add("C");
        variableNames.add("D");
    }

    /**
     * 计算专题的热点值
     *
     * @param formula  公式参数
     * @param hotTopic 专题列表
     * @return
     */
    public boolean calcTopicHotValue(String formula, List<HotTopic> hotTopic) {
        try {
            Expression e = new ExpressionBuilder(formula)
                    .variables(variableNames)
                    .build();
            // validate(false) checks the expression without requiring values to be set yet, since
            // they are bound per topic below.
            ValidationResult validate = e.validate(false);

            if (!validate.isValid()) {
                return false;
            }

            hotTopic.forEach(x -> {
                Map<String, Double> variables = new HashMap<>();
                // longValue drops any fractional part before the double conversion, so a score of
                // 3.7 enters the formula as 3.0.
                double emotionScore = x.getEmotionScore().longValue();
                double mediaCover = x.getMediaCover().longValue();
                double docValue = x.getDocValue().longValue();
                double pubTimeInterval = DateUtils.computeTimeinterval
                        (x.getPubTime(), x.getPubTimeEnd());
                variables.put("A", emotionScore);
                variables.put("B", mediaCover);
                variables.put("C", docValue);
                variables.put("D", pubTimeInterval);
                e.setVariables(variables);
                double hotValue = e.evaluate();
                // With formula "A*2+B/3", A=3 and B=4 evaluate to 7.333..., which is stored as 7.
                x.setHotValue(Math.round(hotValue));
            });

        } catch (Exception e) {
            logger.error("计算热度的公式错误");
            // On any failure false is returned without sorting, and topics evaluated before the
            // failure keep their new hot values.
            return false;
        }
        Collections.sort(hotTopic, (h1, h2) -> h2.getHotValue().compareTo(h1.getHotValue()));
        return true;
    }

}
