-- haihe-service schema and start-up rows (MariaDB / MySQL).
-- Reloadable: every table is dropped and created again, then the seed rows are written.
-- Loaded into database haihe (created first, see README) by the mysql client and by Spring ScriptUtils, so statements are plain and end with a semicolon.
-- Shape rules the queries impose: t_user_topic has no id column, t_alarm_rule has no time column,
-- t_keyword has no topicId column, t_topic has no docTotal column, ONLY_FULL_GROUP_BY stays off.

SET NAMES utf8mb4;

DROP TABLE IF EXISTS t_user;
CREATE TABLE t_user (
  userId    BIGINT NOT NULL AUTO_INCREMENT,
  loginName VARCHAR(255) NULL,
  userToken VARCHAR(255) NULL,
  groupId   VARCHAR(64) NULL,
  groupCode VARCHAR(64) NULL,
  groupName VARCHAR(255) NULL,
  siteName  VARCHAR(255) NULL,
  PRIMARY KEY (userId),
  KEY idx_user_token (userToken),
  KEY idx_user_group (groupId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- type: 1 REGION, 2 CATEGORY, 3 SYSTEM_DEFINE, 4 USER_DEFINE. subscribable: 0 or 1.
DROP TABLE IF EXISTS t_topic;
CREATE TABLE t_topic (
  id             BIGINT NOT NULL AUTO_INCREMENT,
  monitorTopicId INT NULL,
  name           VARCHAR(255) NULL,
  productId      INT NULL,
  uid            BIGINT NULL,
  type           INT NOT NULL,
  subscribable   INT NOT NULL DEFAULT 0,
  registerTime   DATETIME NULL,
  createdAtTime  DATETIME NULL,
  includeSearch  INT NULL,
  PRIMARY KEY (id),
  KEY idx_topic_type (type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- a new subscription after expiry replaces the expired row; the (userId, topicId) key is not declared unique
DROP TABLE IF EXISTS t_user_topic;
CREATE TABLE t_user_topic (
  userId       BIGINT NOT NULL,
  topicId      BIGINT NOT NULL,
  subBeginTime DATETIME NULL,
  subEndTime   DATETIME NULL,
  KEY idx_ut_user_topic (userId, topicId),
  KEY idx_ut_topic (topicId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_keyword;
CREATE TABLE t_keyword (
  id      BIGINT NOT NULL AUTO_INCREMENT,
  keyword VARCHAR(1024) NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- topicId is t_topic.id for user topics and the region monitorTopicId for region city keywords
DROP TABLE IF EXISTS t_topic_keyword;
CREATE TABLE t_topic_keyword (
  topicId   BIGINT NOT NULL,
  keywordId BIGINT NOT NULL,
  PRIMARY KEY (topicId, keywordId),
  KEY idx_tk_keyword (keywordId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_topic_index;
CREATE TABLE t_topic_index (
  topicId                 BIGINT NOT NULL,
  docTotal                BIGINT NOT NULL DEFAULT 0,
  hotTotal                BIGINT NOT NULL DEFAULT 0,
  emotionTotal            BIGINT NOT NULL DEFAULT 0,
  mediaCoverTotal         BIGINT NOT NULL DEFAULT 0,
  pre_doc_count           BIGINT NOT NULL DEFAULT 0,
  yesterday_doc_count     BIGINT NOT NULL DEFAULT 0,
  pre_hot_value           BIGINT NOT NULL DEFAULT 0,
  yesterday_hot_value     BIGINT NOT NULL DEFAULT 0,
  pre_media_cover         BIGINT NOT NULL DEFAULT 0,
  yesterday_media_cover   BIGINT NOT NULL DEFAULT 0,
  pre_emotion_value       BIGINT NOT NULL DEFAULT 0,
  yesterday_emotion_value BIGINT NOT NULL DEFAULT 0,
  `time`                  DATETIME NULL,
  updateTime              DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (topicId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_topic_predict;
CREATE TABLE t_topic_predict (
  id           BIGINT NOT NULL AUTO_INCREMENT,
  title        VARCHAR(1024) NULL,
  clusterId    VARCHAR(64) NULL,
  cluster      TEXT NULL,
  docValue     BIGINT NULL,
  hotValue     BIGINT NULL,
  emotionScore BIGINT NULL,
  mediaCover   BIGINT NULL,
  description  TEXT NULL,
  pubTime      VARCHAR(64) NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AliSearchKeywordDao writes keywordId, KeyWordDao writes keyword_id
DROP TABLE IF EXISTS t_search_keywords;
CREATE TABLE t_search_keywords (
  id               BIGINT NOT NULL AUTO_INCREMENT,
  keywordId        INT NULL,
  keyword_id       INT NULL,
  keyword          VARCHAR(1024) NULL,
  original_keyword VARCHAR(1024) NULL,
  key_hash         VARCHAR(64) NULL,
  userId           INT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_key_hash (key_hash)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- status is never inserted (transient in the bean): new rules start active
DROP TABLE IF EXISTS t_alarm_rule;
CREATE TABLE t_alarm_rule (
  taskId            BIGINT NOT NULL AUTO_INCREMENT,
  userId            BIGINT NULL,
  title             VARCHAR(255) NULL,
  keyword           VARCHAR(2048) NULL,
  docValue          VARCHAR(64) NULL,
  emotionValueUpper VARCHAR(64) NULL,
  emotionValueLower VARCHAR(64) NULL,
  mediaValue        VARCHAR(64) NULL,
  status            INT NOT NULL DEFAULT 1,
  PRIMARY KEY (taskId),
  KEY idx_rule_user (userId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_alarm_contactor;
CREATE TABLE t_alarm_contactor (
  id        BIGINT NOT NULL AUTO_INCREMENT,
  taskId    BIGINT NULL,
  contactor VARCHAR(255) NULL,
  telephone VARCHAR(64) NULL,
  email     VARCHAR(255) NULL,
  PRIMARY KEY (id),
  KEY idx_contactor_task (taskId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_alarm_info;
CREATE TABLE t_alarm_info (
  id           INT NOT NULL AUTO_INCREMENT,
  userId       BIGINT NULL,
  taskId       BIGINT NULL,
  articleValue BIGINT NULL,
  emotionValue BIGINT NULL,
  mediaValue   BIGINT NULL,
  `time`       DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_alarm_info_user_time (userId, `time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_alarm_grade;
CREATE TABLE t_alarm_grade (
  id                INT NOT NULL AUTO_INCREMENT,
  taskId            BIGINT NOT NULL,
  userId            BIGINT NULL,
  alarm_grade       VARCHAR(32) NOT NULL,
  doc_value         BIGINT NULL,
  min_emotion_value BIGINT NULL,
  media_value       BIGINT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- status: 2 running (inserts leave the default), 1 success, 0 failed, -1 deleted, -2 superseded
DROP TABLE IF EXISTS t_analysis_req;
CREATE TABLE t_analysis_req (
  id         BIGINT NOT NULL AUTO_INCREMENT,
  ownerId    BIGINT NOT NULL,
  url        VARCHAR(1024) NULL,
  type       INT NOT NULL,
  status     INT NOT NULL DEFAULT 2,
  recordId   BIGINT NULL,
  modifyTime DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_req_owner (ownerId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_analysis_req_record;
CREATE TABLE t_analysis_req_record (
  id              BIGINT NOT NULL AUTO_INCREMENT,
  content         TEXT NULL,
  createdAt       DATETIME NULL,
  ownerId         BIGINT NULL,
  profileImageURL VARCHAR(1024) NULL,
  screenName      VARCHAR(255) NULL,
  uid             VARCHAR(64) NULL,
  url             VARCHAR(1024) NULL,
  headType        VARCHAR(64) NULL,
  source          VARCHAR(255) NULL,
  forwards        BIGINT NULL,
  comments        BIGINT NULL,
  thumbs          BIGINT NULL,
  resultId        BIGINT NULL,
  type            INT NOT NULL,
  status          BIGINT NULL,
  deadline        DATETIME NULL,
  relaId          BIGINT NULL,
  `reads`         INT NULL,
  modifyTime      DATETIME NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_analysis_result;
CREATE TABLE t_analysis_result (
  id         BIGINT NOT NULL AUTO_INCREMENT,
  modifyTime DATETIME NULL,
  ownerId    BIGINT NULL,
  resultJson LONGTEXT NULL,
  url        VARCHAR(1024) NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- status holds the AnalysisTask.Status name, inserts leave the default
DROP TABLE IF EXISTS t_analysis_queue;
CREATE TABLE t_analysis_queue (
  id         INT NOT NULL AUTO_INCREMENT,
  analisisId BIGINT NULL,
  ownerId    BIGINT NULL,
  url        VARCHAR(1024) NULL,
  type       INT NOT NULL,
  status     VARCHAR(16) NOT NULL DEFAULT 'PENDING',
  message    TEXT NULL,
  modifyTime DATETIME NULL,
  retried    INT NOT NULL DEFAULT 0,
  headType   VARCHAR(64) NULL,
  PRIMARY KEY (id),
  KEY idx_queue_owner (ownerId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_article_action;
CREATE TABLE t_article_action (
  id         BIGINT NOT NULL AUTO_INCREMENT,
  ownerId    BIGINT NOT NULL,
  docId      VARCHAR(255) NULL,
  actionType INT NOT NULL,
  actionTime DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_action_owner_time (ownerId, actionTime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_charge_news;
CREATE TABLE t_charge_news (
  id           BIGINT NOT NULL AUTO_INCREMENT,
  ownerId      BIGINT NOT NULL,
  subStartTime DATETIME NULL,
  subEndTime   DATETIME NULL,
  `value`      BIGINT NULL,
  type         VARCHAR(64) NULL,
  PRIMARY KEY (id),
  KEY idx_charge_owner_time (ownerId, subStartTime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sourceType: 1 web, 2 weibo, 3 weixin
DROP TABLE IF EXISTS t_user_crawler;
CREATE TABLE t_user_crawler (
  id         BIGINT NOT NULL AUTO_INCREMENT,
  userId     BIGINT NOT NULL,
  sourceId   INT NOT NULL,
  sourceType INT NULL,
  comment    VARCHAR(255) NULL,
  total      BIGINT NOT NULL DEFAULT 0,
  todayTotal BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_crawler_user (userId),
  KEY idx_crawler_source (sourceId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- visibility values are ON or OFF, source id lists are comma separated
DROP TABLE IF EXISTS t_user_crawler_config;
CREATE TABLE t_user_crawler_config (
  userId             BIGINT NOT NULL,
  wangzhanVisible    VARCHAR(8) NULL,
  weiboVisible       VARCHAR(8) NULL,
  weixinVisible      VARCHAR(8) NULL,
  wangzhanSourcesIds TEXT NULL,
  weiboSourcesIds    TEXT NULL,
  weixinSourcesIds   TEXT NULL,
  PRIMARY KEY (userId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_user_crawler_custom_config;
CREATE TABLE t_user_crawler_custom_config (
  id         BIGINT NOT NULL AUTO_INCREMENT,
  userId     BIGINT NOT NULL,
  columnName VARCHAR(255) NULL,
  sourceIds  TEXT NULL,
  sourceType INT NULL,
  PRIMARY KEY (id),
  KEY idx_custom_user (userId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_user_crawler_push_config;
CREATE TABLE t_user_crawler_push_config (
  id        BIGINT NOT NULL AUTO_INCREMENT,
  userId    BIGINT NOT NULL,
  sourceIds TEXT NULL,
  topicIds  TEXT NULL,
  template  TEXT NULL,
  pushUrl   VARCHAR(1024) NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_user_sourceid;
CREATE TABLE t_user_sourceid (
  id         BIGINT NOT NULL AUTO_INCREMENT,
  provinceId VARCHAR(64) NOT NULL,
  sourceId   INT NOT NULL,
  comment    VARCHAR(255) NULL,
  PRIMARY KEY (id),
  KEY idx_sourceid_province (provinceId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_category_medialib;
CREATE TABLE t_category_medialib (
  id            BIGINT NOT NULL AUTO_INCREMENT,
  spiderTopicId INT NOT NULL,
  sourceId      INT NOT NULL,
  comment       VARCHAR(255) NULL,
  category      VARCHAR(255) NULL,
  PRIMARY KEY (id),
  KEY idx_medialib_spider (spiderTopicId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_url_path;
CREATE TABLE t_url_path (
  id      BIGINT NOT NULL AUTO_INCREMENT,
  `key`   VARCHAR(255) NOT NULL,
  model   VARCHAR(64) NOT NULL,
  url     VARCHAR(1024) NOT NULL,
  comment VARCHAR(255) NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_url_key_model (`key`, model)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_config;
CREATE TABLE t_config (
  type       VARCHAR(64) NOT NULL,
  detail     LONGTEXT NULL,
  updateTime DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- type 2: injected word, every stored word is removed from hot-word results
DROP TABLE IF EXISTS t_hotwords;
CREATE TABLE t_hotwords (
  id        BIGINT NOT NULL AUTO_INCREMENT,
  name      VARCHAR(255) NULL,
  count     INT NULL,
  type      INT NULL,
  userId    BIGINT NULL,
  media_cat INT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- LoginEvent (EventDao.eventLoginLog, insert built by DBUtils), status 1 SUCCESS 0 FAILED
DROP TABLE IF EXISTS t_login_event;
CREATE TABLE t_login_event (
  id        BIGINT NOT NULL AUTO_INCREMENT,
  userId    BIGINT NULL,
  loginName VARCHAR(255) NULL,
  status    INT NULL,
  eventTime DATETIME NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- six-digit area codes, provinces and cities are multiples of 100
DROP TABLE IF EXISTS t_region_province;
CREATE TABLE t_region_province (
  code INT NOT NULL,
  name VARCHAR(64) NOT NULL,
  PRIMARY KEY (code),
  KEY idx_province_name (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_region_city;
CREATE TABLE t_region_city (
  code         INT NOT NULL,
  name         VARCHAR(64) NOT NULL,
  provinceCode INT NOT NULL,
  PRIMARY KEY (code),
  KEY idx_city_province (provinceCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_region_area;
CREATE TABLE t_region_area (
  code     INT NOT NULL,
  name     VARCHAR(64) NOT NULL,
  cityCode INT NOT NULL,
  PRIMARY KEY (code),
  KEY idx_area_city (cityCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- name and alias must not contain the character &
DROP TABLE IF EXISTS t_region_alias;
CREATE TABLE t_region_alias (
  id    BIGINT NOT NULL AUTO_INCREMENT,
  name  VARCHAR(64) NULL,
  alias VARCHAR(64) NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ------------------------------------------------------------------ rows the service needs
-- Region keys are the short province names clients send as topicId (RegionController.filterCity).
-- Province monitorTopicIds are the province area codes: 天津 120000, 河北 130000.

REPLACE INTO t_config (type, detail, updateTime) VALUES
  ('region_keywords', '{"中国":"*","天津":"和平区,河东区","河北":"石家庄市,唐山市"}', '2020-01-01 00:00:00');

REPLACE INTO t_url_path (id, `key`, model, url, comment) VALUES
  (1, '/interface/get-user-info-by-token', 'cmc', 'http://127.0.0.1:8091/interface/get-user-info-by-token', 'CMC user info by token'),
  (2, '/interface/report-by-token', 'cmc', 'http://127.0.0.1:8091/interface/report-by-token', 'CMC quota report');

REPLACE INTO t_region_province (code, name) VALUES
  (120000, '天津'),
  (130000, '河北');

REPLACE INTO t_region_city (code, name, provinceCode) VALUES
  (120100, '和平区', 120000),
  (120200, '河东区', 120000),
  (130100, '石家庄市', 130000),
  (130200, '唐山市', 130000);

REPLACE INTO t_region_area (code, name, cityCode) VALUES
  (120101, '劝业场街道', 120100),
  (120102, '小白楼街道', 120100),
  (120201, '大王庄街道', 120200),
  (120202, '大直沽街道', 120200),
  (130102, '长安区', 130100),
  (130104, '桥西区', 130100),
  (130202, '路南区', 130200),
  (130203, '路北区', 130200);

REPLACE INTO t_region_alias (id, name, alias) VALUES
  (1, '石家庄市', '石家庄');

REPLACE INTO t_topic (id, monitorTopicId, name, productId, uid, type, subscribable, registerTime, createdAtTime, includeSearch) VALUES
  (1, 120000, '天津', 51644, NULL, 1, 1, '2020-01-01 00:00:00', '2020-01-01 00:00:00', 0),
  (2, 130000, '河北', 51644, NULL, 1, 1, '2020-01-01 00:00:00', '2020-01-01 00:00:00', 0);

-- region city keywords, linked through the region monitorTopicId (天津市 is hidden by districtfilter.txt)
REPLACE INTO t_keyword (id, keyword) VALUES
  (1, '和平区'),
  (2, '河东区'),
  (3, '天津市'),
  (4, '石家庄市'),
  (5, '唐山市');

REPLACE INTO t_topic_keyword (topicId, keywordId) VALUES
  (120000, 1),
  (120000, 2),
  (120000, 3),
  (130000, 4),
  (130000, 5);
