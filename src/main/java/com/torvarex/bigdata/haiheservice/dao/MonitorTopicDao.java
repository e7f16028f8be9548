/*
 * Reads and writes user-defined and subscribed monitoring topics over JDBC, using the tables
 * t_topic, t_keyword, t_topic_keyword, t_user_topic and t_topic_index. A topic is created in a
 * fixed order: its keywords, the topic row, the links between them, an optional owner subscription
 * and an empty index row. Subscriptions live in t_user_topic, one row per user and topic, each
 * with a begin and end time. Topic queries join the index statistics onto each topic. When a
 * mapper is built with keywordsConsumer, each mapped topic gets its keywords from a separate
 * selectTopicKeywords query.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.KeyWords;
import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;
import com.torvarex.bigdata.haiheservice.bean.TopicIndex;
import com.torvarex.bigdata.haiheservice.db.mapper.KeywordsMapper;
import com.torvarex.bigdata.haiheservice.db.mapper.MonitorTopicMapper;
import com.torvarex.bigdata.haiheservice.db.mapper.MonitorTopicWithIndexMapper;
import com.torvarex.bigdata.haiheservice.exception.MsgException;
import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.util.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class MonitorTopicDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Runs once per mapped row when passed to a mapper, so a list of N topics costs N extra
     * keyword queries.
     */
    private Consumer<MonitorTopic> keywordsConsumer = x -> x.setKeyWords(selectTopicKeywords(x.getId()));

    /**
     * Removes the subscriptions of several users to one topic. For "3,7" the statement becomes
     * topicId=? AND userId in (?,?) with arguments [topicId, 3, 7]; topicId must come first to
     * match the placeholder order.
     */
    public void delUserDefineTopic(Long topicId, String userIds){
        List<Long> ids = parseIds(userIds);
        List<Object> args = new ArrayList<>();
        args.add(topicId);
        args.addAll(ids);
        jdbcTemplate.update("DELETE FROM `t_user_topic` WHERE `topicId`=? AND `userId` in (" + placeholders(ids.size()) + ")",
                args.toArray());
    }

    /**
     * Splits on commas and skips blank tokens after trimming, so "1, ,2" gives [1, 2]. A token
     * that is not a number makes Long.valueOf throw NumberFormatException.
     */
    private static List<Long> parseIds(String ids) {
        List<Long> list = new ArrayList<>();
        for (String s : StringUtils.split(ids, ',')) {
            if (StringUtils.isNotBlank(s)) {
                list.add(Long.valueOf(s.trim()));
            }
        }
        return list;
    }

    /**
     * Builds a list of bind markers for an IN clause, for example 3 gives "?,?,?" and 0 gives an
     * empty string.
     */
    private static String placeholders(int count) {
        return StringUtils.repeat("?", ",", count);
    }

    /**
     * 创建自定义专题关键字和关键字的关联表
     *
     * @param topicId    专题ID
     * @param keyWordsIds 关键字列表
     */
    private void buildeTopicKeyWordsRelation(final Long topicId, final List<Long> keyWordsIds) {
        // Inserts one link row per keyword id, each with the same topicId, so the number of links
        // equals keyWordsIds.size().
        jdbcTemplate.batchUpdate("insert into `t_topic_keyword`(`topicId`,`keywordId`) values(?,?)", new BatchPreparedStatementSetter() {
            @Override
            public int getBatchSize() {
                return keyWordsIds.size();
            }

            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                ps.setLong(1, topicId);
                ps.setLong(2, keyWordsIds.get(i));
            }
        });
    }

    /**
     * 保存用户自定义的专题
     *
     * @param topic 专题
     */
    private long saveDefineTopic(MonitorTopic topic) {
        final DBUtils.ParamSQLWrapper wrapper;
        try {
            wrapper = DBUtils.buildInsertSQL(topic);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
        // The generated key of the inserted topic row is read back through the KeyHolder and
        // becomes the new topic id.
        KeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                PreparedStatement statement = con.prepareStatement(wrapper.getSql(), Statement.RETURN_GENERATED_KEYS);
                ArgumentPreparedStatementSetter statementSetter = new ArgumentPreparedStatementSetter(wrapper.getParamValues());
                statementSetter.setValues(statement);
                return statement;
            }
        }, keyHolder);
        return keyHolder.getKey().longValue();
    }

    /**
     * 保存专题的关键字
     *
     * @param keyWords 关键字列表
     */
    private List<Long> saveDefineTopicKeyWords(List<KeyWords> keyWords) {
        return jdbcTemplate.execute(new ConnectionCallback<List<Long>>() {
            @Override
            public List<Long> doInConnection(Connection con) throws SQLException, DataAccessException {
                // The statement is closed by try-with-resources, which also closes the
                // generated-keys ResultSet read below.
                try (PreparedStatement statement = con.prepareStatement("INSERT INTO `t_keyword`(`keyword`) VALUES (?)",
                        Statement.RETURN_GENERATED_KEYS)) {
                    for (KeyWords k : keyWords) {
                        statement.setString(1, k.getKeyWord());
                        statement.addBatch();
                    }
                    // The ids come back in the order of the batch, one per keyword, and the caller
                    // links each of them to the topic.
                    statement.executeBatch();
                    List<Long> list = new ArrayList<Long>();
                    ResultSet resultSet = statement.getGeneratedKeys();
                    while (resultSet.next()) {
                        list.add(resultSet.getLong(1));
                    }
                    return list;
                }
            }
        });
    }

    /**
     * 删除专题对应的关键字以及专题和关键词的关联信息
     *
     * @param topicId 专题ID
     */
    private void deleteDefineTopicKeyWords(Long topicId) {
        // A MySQL multi-table delete that removes both the link rows and the joined keyword rows
        // for the topic. Keyword rows are created fresh for each topic, so removing them affects
        // only this topic.
        jdbcTemplate.update("DELETE `t_topic_keyword`.*,`t_keyword`.* FROM `t_topic_keyword`,`t_keyword` WHERE `t_topic_keyword`.`keywordId`=`t_keyword`.`id` AND `topicId`=?", topicId);
    }

    /**
     * 保存专题的统计数据
     */
    public void saveTopicIndex(TopicIndex topicIndex) {
        // REPLACE in MySQL deletes a row that clashes on a primary or unique key before inserting,
        // so repeated saves overwrite the statistics only if topicId is such a key.
        String sql = "REPLACE INTO `t_topic_index`(`topicId`,`docTotal`,`hotTotal`,`emotionTotal`,`mediaCoverTotal`,`pre_doc_count`," +
                "`yesterday_doc_count`,`pre_hot_value`,`yesterday_hot_value`,`pre_media_cover`,`yesterday_media_cover`,`pre_emotion_value`," +
                "`yesterday_emotion_value`,`time`,`updateTime`) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        jdbcTemplate.update(sql, topicIndex.getTopicId(), topicIndex.getDocTotal(), topicIndex.getHotTotal(),
                topicIndex.getEmotionTotal(), topicIndex.getMediaCoverTotal(), topicIndex.getPreDocCount(),
                topicIndex.getYesterdayDocCount(), topicIndex.getPreHotValue(), topicIndex.getYesterdayHotValue(),
                topicIndex.getPreMediaCover(), topicIndex.getYesterdayMediaCover(), topicIndex.getPreEmotionValue(),
                topicIndex.getYesterdayEmotionValue(), topicIndex.getTime(), topicIndex.getUpdateTime()
        );
    }

    public void saveUserDefineTopic(MonitorTopic topic) {
        List<Long> keywordsIds = saveDefineTopicKeyWords(topic.getKeyWords());
        // The topic row must exist before subDefineTopic runs, because that method looks the topic
        // up and throws topic_not_exist when it finds no row.
        long topicId = saveDefineTopic(topic);
        buildeTopicKeyWordsRelation(topicId, keywordsIds);
        //插入用户专题关联关系
        Long userId = topic.getUid();
        if (userId != null) {
            // Subscribes the owner for 600 months, that is 50 years, through the same path as any
            // other subscription.
            subDefineTopic(userId, topicId, 600);
        }
        //初始化t_topic_index表中的updateTime字段
        insertTopicIndexIdTime(topicId);
    }

    /**
     * The arguments list must be filled in the same order as the placeholders are appended: type,
     * then topicId, then userId. Sort fields are joined straight into ORDER BY, so they must be
     * column expressions such as "t_topic.registerTime desc".
     */
    private List<MonitorTopic> selectUserSubDefineTopics(Long userId, boolean fillKeywords, String[] sortFields,
                                                         Long topicId) {
        List<Object> args = new ArrayList<>();
        args.add(MonitorTopic.Type.USER_DEFINE.intValue());
        StringBuilder query_user_topic = new StringBuilder();
        //需根据topic表的字段进行排序，取别名冲突
        query_user_topic.append("SELECT DISTINCT t_topic.*,tti.docTotal,tti.hotTotal,tti.emotionTotal,tti.mediaCoverTotal,")
                .append("tti.pre_doc_count,tti.yesterday_doc_count,tti.pre_hot_value,tti.yesterday_hot_value,")
                .append("tti.updateTime,tti.pre_media_cover,tti.yesterday_media_cover,tti.pre_emotion_value,tti.yesterday_emotion_value")
                .append(" FROM t_user_topic LEFT JOIN t_topic ON t_user_topic.topicId=t_topic.id LEFT JOIN t_topic_index ")
                .append("tti ON tti.topicId=t_user_topic.topicId WHERE t_topic.type=?");
        if (topicId != null) {
            query_user_topic.append(" AND `t_user_topic`.`topicId`=?");
            args.add(topicId);
        }
        if (userId != null) {
            query_user_topic.append(" AND `t_user_topic`.`userId`=?");
            args.add(userId);
        }
        if (sortFields != null && sortFields.length > 0) {
            query_user_topic.append(" order by ").append(StringUtils.join(sortFields, ","));
        }
        // With fillKeywords the mapper also loads each topic's keywords; without it only the topic
        // and index columns are mapped.
        return jdbcTemplate.query(query_user_topic.toString(), args.toArray(),
                fillKeywords ? new MonitorTopicWithIndexMapper(keywordsConsumer) :
                        new MonitorTopicWithIndexMapper());
    }
    
    /**
     * Same query as the Long overload, but matches any of several comma-separated user ids through
     * an IN clause. A null userIds adds no user filter at all.
     */
    private List<MonitorTopic> selectUserSubDefineTopics(String userIds, boolean fillKeywords, String[] sortFields,
            Long topicId) {
		List<Object> args = new ArrayList<>();
		args.add(MonitorTopic.Type.USER_DEFINE.intValue());
		StringBuilder query_user_topic = new StringBuilder();
		//需根据topic表的字段进行排序，取别名冲突
		query_user_topic.append("SELECT DISTINCT t_topic.*,tti.docTotal,tti.hotTotal,tti.emotionTotal,tti.mediaCoverTotal,")
		        .append("tti.pre_doc_count,tti.yesterday_doc_count,tti.pre_hot_value,tti.yesterday_hot_value,")
		        .append("tti.updateTime,tti.pre_media_cover,tti.yesterday_media_cover,tti.pre_emotion_value,tti.yesterday_emotion_value")
		        .append(" FROM t_user_topic LEFT JOIN t_topic ON t_user_topic.topicId=t_topic.id LEFT JOIN t_topic_index ")
		        .append("tti ON tti.topicId=t_user_topic.topicId WHERE t_topic.type=?");
		if (topicId != null) {
		   query_user_topic.append(" AND `t_user_topic`.`topicId`=?");
		   args.add(topicId);
		}
		if (userIds != null) {
		   List<Long> ids = parseIds(userIds);
		   query_user_topic.append(" AND `t_user_topic`.`userId` in (").append(placeholders(ids.size())).append(")");
		   args.addAll(ids);
		}
		if (sortFields != null && sortFields.length > 0) {
		   query_user_topic.append(" order by ").append(StringUtils.join(sortFields, ","));
		}
		return jdbcTemplate.query(query_user_topic.toString(), args.toArray(),
		        fillKeywords ? new MonitorTopicWithIndexMapper(keywordsConsumer) :
		                new MonitorTopicWithIndexMapper());
		}

    public List<MonitorTopic> selectDefineTopics() {
        return jdbcTemplate.query("select * from  `t_topic` where `type`=?",
                new Object[]{MonitorTopic.Type.USER_DEFINE.intValue()},
                new MonitorTopicMapper(keywordsConsumer, false));
    }

    /**
     * 查询专题的定义关键词
     *
     * @param id 专题ID
     */
    public List<KeyWords> selectTopicKeywords(Long id) {
        return jdbcTemplate.query("SELECT tk.* FROM `t_topic_keyword` ttk LEFT JOIN `t_keyword` tk ON  tk.`id`=ttk.`keywordId` WHERE ttk.`topicId`=?", new Object[]{id}, new KeywordsMapper());
    }

    /**
     * Suggests topics the user might subscribe to. The left join to the user's own subscriptions,
     * kept only where c.topicId IS NULL, drops topics already subscribed. Topics the user owns and
     * topics that are not subscribable are also excluded. The rest are ranked by docTotal, highest
     * first, and cut to size rows.
     */
    public List<MonitorTopic> selectDefineHotTopics(long userId, int size) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT t_topic.*,tti.docTotal,tti.hotTotal,tti.emotionTotal,tti.mediaCoverTotal,")
                .append("tti.pre_doc_count,tti.yesterday_doc_count,tti.pre_hot_value,tti.yesterday_hot_value,")
                .append("tti.pre_media_cover,tti.yesterday_media_cover,tti.pre_emotion_value,tti.yesterday_emotion_value")
                .append(" FROM t_topic LEFT JOIN (SELECT topicId FROM t_user_topic WHERE userId = ?) AS c ON c.topicId = t_topic.id")
                .append(" LEFT JOIN t_topic_index tti ON tti.topicId = t_topic.id WHERE t_topic.type = ? AND t_topic.subscribable=1 AND(t_topic.uid != ? AND c.topicId IS NULL)")
                .append(" ORDER BY docTotal DESC LIMIT ?");
        // The arguments follow placeholder order: userId for the subquery, the type, userId again
        // for the owner check, then the limit.
        return jdbcTemplate.query(sql.toString(), new Object[]{userId, MonitorTopic.Type.USER_DEFINE.intValue
                (), userId, size}, new MonitorTopicWithIndexMapper(keywordsConsumer));
    }
    
    /**
     * The id list is bound twice, once inside the subscription subquery and once in the owner
     * exclusion. For "5,9" the arguments are [5, 9, type, 5, 9, size].
     */
    public List<MonitorTopic> selectDefineHotTopics(String userIds, int size) {
		List<Long> ids = parseIds(userIds);
		String inClause = placeholders(ids.size());
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT t_topic.*,tti.docTotal,tti.hotTotal,tti.emotionTotal,tti.mediaCoverTotal,")
		   .append("tti.pre_doc_count,tti.yesterday_doc_count,tti.pre_hot_value,tti.yesterday_hot_value,")
		   .append("tti.pre_media_cover,tti.yesterday_media_cover,tti.pre_emotion_value,tti.yesterday_emotion_value")
		   .append(" FROM t_topic LEFT JOIN (SELECT distinct topicId FROM t_user_topic WHERE userId in (" + inClause +
				   ")) AS c ON c.topicId = t_topic.id")
		   .append(" LEFT JOIN t_topic_index tti ON tti.topicId = t_topic.id WHERE t_topic.type = ? AND t_topic.subscribable=1 AND(t_topic.uid not in (" 
		+ inClause + ") AND c.topicId IS NULL)")
		   .append(" ORDER BY docTotal DESC LIMIT ?");
		List<Object> args = new ArrayList<>(ids);
		args.add(MonitorTopic.Type.USER_DEFINE.intValue());
		args.addAll(ids);
		args.add(size);
		return jdbcTemplate.query(sql.toString(), args.toArray(), new MonitorTopicWithIndexMapper(keywordsConsumer));
		}

    /**
     * 取得用户定义的专题
     *
     * @param topicId 专题ID
     */
    public MonitorTopic selectDefineTopic(Long topicId) {
        List<MonitorTopic> topics = jdbcTemplate.query("SELECT * FROM `t_topic` WHERE `type`=? AND `id`=?",
                new Object[]{MonitorTopic.Type.USER_DEFINE.intValue(), topicId},
                new MonitorTopicMapper(keywordsConsumer, false));
        // At most one row can match the id, and an empty result gives null instead of throwing.
        return topics.size() > 0 ? topics.get(0) : null;
    }

    /**
     * 查询某个用户订阅的专题
     *
     * @param userId 用户ID
     * @return 专题列表
     */
    public List<MonitorTopic> selectUserSubDefineTopics(Long userId) {
        // Newest topics first, by registration time, with keywords filled in.
        return selectUserSubDefineTopics(userId, true, new String[]{"t_topic.registerTime desc"}, null);
    }
    
    public List<MonitorTopic> selectUserSubDefineTopics(String userIds) {
		return selectUserSubDefineTopics(userIds, true, new String[]{"t_topic.registerTime desc"}, null);
	}

    /**
     * 某个用户订阅的单个专题的信息
     *
     * @param userId  用户ID
     * @param topicId 专题ID
     * @return 专题
     */
    public MonitorTopic selectUserSubDefineTopic(Long userId, final Long topicId) {
        // Passing null sort fields leaves the query without ORDER BY. The first matching row is
        // returned, or null when the user has no subscription to that topic.
        List<MonitorTopic> topics = selectUserSubDefineTopics(userId, true, null, topicId);
        return topics.size() > 0 ? topics.get(0) : null;
    }
    
    public MonitorTopic selectUserSubDefineTopic(String userIds, final Long topicId) {
		List<MonitorTopic> topics = selectUserSubDefineTopics(userIds, true, null, topicId);
		return topics.size() > 0 ? topics.get(0) : null;
	}

    /**
     * 更新用户自定义专题
     *
     * @param topic 专题
     */
    public void updateDefineTopic(MonitorTopic topic) {
        DBUtils.ParamSQLWrapper wrapper;
        try {
            wrapper = DBUtils.buildUpdateSQL(topic);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // A null wrapper skips the topic update but still lets the keywords be replaced below.
        if (wrapper != null) {
            jdbcTemplate.update(wrapper.getSql(), wrapper.getParamValues());
        }
        List<KeyWords> keyWords = topic.getKeyWords();
        // Keywords are replaced only when a non-empty list is given; a null or empty list keeps
        // the old ones. The old rows are deleted before the new ones are inserted and linked.
        if (keyWords != null && keyWords.size() > 0) {
            //删除原专题的关键词
            deleteDefineTopicKeyWords(topic.getId());
            //保存新的关键词
            List<Long> keywordsId = saveDefineTopicKeyWords(keyWords);
            //更新专题的关键词和关键词的关联
            buildeTopicKeyWordsRelation(topic.getId(), keywordsId);
        }
    }

    /**
     * 设置用户订阅（未订阅/过期）专题后的用户专题表数据
     *
     * @param userId 用户ID
     * @param topicId 专题ID
     * @param mothCount 订阅月份
     */
    public boolean subDefineTopic(Long userId, Long topicId, final int mothCount) {
        // The left join keeps the topic row even when the user has no subscription, in which case
        // subEndTime is null. The type filter limits this method to user-defined topics.
        List<Object[]> list = jdbcTemplate.query("SELECT t_topic.`id`,t_topic.`subscribable`,t.`subEndTime`,`t_topic`.`uid` FROM t_topic LEFT JOIN " +
                        "(SELECT `topicId`,`subEndTime` FROM `t_user_topic` WHERE `userId`=?) AS t ON t.topicId=t_topic.`id`" +
                        " WHERE t_topic.`id`=? AND `t_topic`.`type`=?", new Object[]{userId, topicId,
                MonitorTopic.Type.USER_DEFINE.intValue()},
                new RowMapper<Object[]>() {
                    @Override
                    public Object[] mapRow(ResultSet rs, int rowNum) throws SQLException {
                        Object[] o = new Object[4];
                        o[0] = rs.getInt("subscribable");
                        o[1] = rs.getTimestamp("subEndTime");
                        o[2] = rs.getLong("id");
                        o[3] = rs.getLong("uid");
                        return o;
                    }
                });
        // Either the id does not exist or the topic is not user-defined.
        if (list.size() == 0) {
            throw new MsgException(MessageSource.getMsg("topic_not_exist"));
        }
        Object[] o = list.get(0);
        // Subscribing is allowed when the user owns the topic or the topic is marked subscribable
        // (any non-zero value).
        if ((o[3] != null && o[3].equals(userId)) || ((Integer) o[0]) != 0) {
            Timestamp subEndTime = (Timestamp) o[1];
            Date date = new Date();
            // A new subscription is allowed only when there is none or it has expired; an active
            // one is refused. An expired row is replaced, so each user and topic keep one row.
            if (subEndTime == null || subEndTime.before(date)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar is lenient by default, so months past December roll into later years.
                // For example, month index 10 plus 3 gives 13, which becomes February of the next
                // year.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + mothCount);
                Timestamp timestamp = new Timestamp(calendar.getTime().getTime());
                // Any expired row is deleted before the insert, so the table keeps one row per
                // user and topic.
                jdbcTemplate.update("DELETE FROM `t_user_topic` WHERE `userId`=? AND `topicId`=?", userId, o[2]);
                jdbcTemplate.update("INSERT INTO `t_user_topic`(`userId`,`topicId`,`subBeginTime`,`subEndTime`) VALUES(?,?,?," +
                                "?)",
                        new Object[]{userId, o[2], new Timestamp(date.getTime()), timestamp});
                return true;
            } else {
                throw new MsgException(MessageSource.getMsg("user_has_sub"));
            }
        } else {
            throw new MsgException(MessageSource.getMsg("topic_can_not_sub"));
        }
    }

    /**
     * 更新定义专题摘要分析统计计算时间
     *
     * @param topicId 专题ID
     */
    public void updateTopicIndexTime(Long topicId) {
        // Only changes an index row that already exists; insertTopicIndexIdTime creates that row
        // when a topic is saved.
        String sql = "UPDATE t_topic_index SET updateTime = ? WHERE topicId = ?";
        jdbcTemplate.update(sql, new Object[]{new Date(), topicId});
    }

    /**
     * 初始化t_topic_index表中的updateTime字段
     */
    public void insertTopicIndexIdTime(Long topicId) {
        // Only topicId is set; the other columns get their table defaults until saveTopicIndex
        // writes the statistics.
        String sql = "INSERT INTO t_topic_index (topicId) VALUES(?)";
        jdbcTemplate.update(sql, new Object[]{topicId});
    }
}
