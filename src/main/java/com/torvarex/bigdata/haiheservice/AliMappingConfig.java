/*
 * Eager singleton that answers monitor-topic id/name lookups and the set of region names by
 * delegating to a MonitorTopicManager. The manager comes from the Spring context passed to init,
 * which also makes it load its data. Every lookup dereferences the manager, so any call before
 * init fails with a NullPointerException.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;

import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.context.ApplicationContext;

/**
 * 当前类管理id和name之间的映射，初始化时必须调用init方法
 */
public class AliMappingConfig {

    private static final AliMappingConfig config = new AliMappingConfig();

    public static AliMappingConfig getInstance() {
        return config;
    }

    private AliMappingConfig() {
    }

    /**
     * Set only by init; every lookup method reads it.
     */
    private MonitorTopicManager monitorTopicManager;

    /**
     * 根据name找对应的ID
     *
     * @param name
     * @return id
     */
    public Integer findMonitorTopicIdByName(String name) {
        return monitorTopicManager.findMonitorTopicIdByName(name);
    }

    /**
     * 根据ID找对应名字
     *
     * @param id
     * @return name
     */
    public String findMonitorTopicNameById(Integer id) {
        return monitorTopicManager.findMonitorTopicNameById(id);
    }

    /**
     * 查询所有区域类型的名称
     *
     * @return set of provinces
     */
    public Set<String> findPrivinceNames() {
        Set<MonitorTopic> monitorTopics = monitorTopicManager.findMonitorsByType(MonitorTopic.Type.REGION);
        // Null when no REGION topics were loaded; otherwise topic names collected into a set, so
        // repeated names appear once.
        return monitorTopics == null ? null : monitorTopics.stream().map(x -> x.getName()).collect(Collectors.toSet());
    }

    /**
     * Synchronized so concurrent callers do not run the manager's loading at the same time; a
     * second call loads again into the manager's existing maps.
     */
    public synchronized void init(ApplicationContext context) {
        monitorTopicManager = context.getBean(MonitorTopicManager.class);
        if (monitorTopicManager == null) {
            throw new RuntimeException("monitorTopicManager is null");
        }
        monitorTopicManager.init();
    }
}
