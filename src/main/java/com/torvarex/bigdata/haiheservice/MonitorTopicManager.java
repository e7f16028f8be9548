/*
 * Loads monitor topics from RegionService in init and indexes each one by name, by id and by type
 * for constant-time lookups. AliMappingConfig calls init from its own synchronized init. The maps
 * are only filled, never cleared, so a second init adds onto the first load.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;
import com.torvarex.bigdata.haiheservice.service.RegionService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 管理  id   name  type  对应  集合的   bean
 */
@Component
public class MonitorTopicManager {

    /**
     * The three indexes are filled together in init from the same topic list.
     */
    private Map<String, MonitorTopic> name2MonitorTopic = new HashMap<>();
    private Map<Integer, MonitorTopic> id2MonitorTopic = new HashMap<>();
    private Map<MonitorTopic.Type, Set<MonitorTopic>> type2MonitorTopic = new HashMap<>();

    @Autowired
    private RegionService regionService;

    protected void init() {
        List<MonitorTopic> monitorTopics = regionService.selectRegionTopics();
        monitorTopics.forEach(x -> {
            // A repeated name or id replaces the earlier topic in these two maps.
            name2MonitorTopic.put(x.getName(), x);
            id2MonitorTopic.put(x.getMonitorTopicId(), x);
            // The set for a type is created on first use; whether two topics both stay in it
            // depends on MonitorTopic's equals and hashCode.
            Set<MonitorTopic> set = type2MonitorTopic.get(x.getType());
            if (set == null) {
                set = new HashSet<>();
                type2MonitorTopic.put(x.getType(), set);
            }
            set.add(x);
        });
    }

    public Integer findMonitorTopicIdByName(String name) {
        MonitorTopic monitorTopic = name2MonitorTopic.get(name);
        // An unknown or null name gives -1 rather than null.
        return monitorTopic == null ? -1 : monitorTopic.getMonitorTopicId();
    }

    public String findMonitorTopicNameById(Integer id) {
        MonitorTopic mapping = id2MonitorTopic.get(id);
        // An unknown id gives "", whereas an unknown name gives -1.
        return mapping == null ? "" : mapping.getName();
    }

    /**
     * Null when no topic of that type was loaded; otherwise the stored set itself is returned, so
     * changes to it change the index.
     */
    public Set<MonitorTopic> findMonitorsByType(MonitorTopic.Type type) {
        return type2MonitorTopic.get(type);
    }


}
