/*
 * Immutable view of a user's subscription: topic name, type, product id, monitor topic id, user id
 * and topic id.
 */
package com.torvarex.bigdata.haiheservice.bean;

/**
 * A user's topic subscription joined with its topic.
 */
public class SubscribeBean {
    private final String name;
    private final int type;
    private final int productId;
    private final int monitorTopicId;
    private final int userId;
    private final int topicId;

    /**
     * Five of the six parameters are ints, with four of them ids in a row, so passing them in the
     * wrong order compiles without error; keep callers in this exact order.
     */
    public SubscribeBean(String name, int type, int productId, int monitorTopicId, int userId, int topicId) {
        this.name = name;
        this.type = type;
        this.productId = productId;
        this.monitorTopicId = monitorTopicId;
        this.userId = userId;
        this.topicId = topicId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getProductId() {
        return productId;
    }

    public int getMonitorTopicId() {
        return monitorTopicId;
    }

    public int getUserId() {
        return userId;
    }

    public int getTopicId() {
        return topicId;
    }
}
