/*
 * Sets a hot topic's doc count to the sum of its hot-value trend values.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.Trend;
import com.torvarex.bigdata.haiheservice.es.bean.HotTopicStatistic;

import java.util.List;

/**
 * @DESC   以热度值之和作为文档数
 */
public class TopicDetailAfterProcessor implements IAfterProcessor<HotTopicStatistic> {

    @Override
    public void process(HotTopicStatistic hotTopicStatistic) {
        List<Trend> hot_value = hotTopicStatistic.getHot_value();

        // An empty hot-value list sums to 0.
        long sum = hot_value.stream().mapToLong(value -> {
            return value.getValue();
        }).sum();

        hotTopicStatistic.setDoc_count(sum);
    }

}
