/*
 * Shared string constants grouped into nested interfaces, each field implicitly public static
 * final. They cover privilege codes, message codes, date, media and geography codes.
 */
package com.torvarex.bigdata.haiheservice;

public interface Const {

    /**
     * "*" and "ch" as address values.
     */
    interface ADDR {
        String ALL = "*";
        String CH = "ch";
    }


    /**
     * Four key names held in one array.
     */
    interface CACHE {
       String[] strArr = new String[]{"toCrawlerDt", "fromCrawlerDt","toDt","fromDt"};
    }

    /**
     * Date granularity codes as strings: day "0", week "1", month "2".
     */
    interface DATE_TYPE {
        String MONTH = "2";
        String WEEK = "1";
        String DAY = "0";
    }

    /**
     * Codes are hierarchical: a three-digit top-level code and six-digit children whose first
     * three digits are the parent. For example, "001002" and "001005" both fall under "001".
     */
    interface USER_PRIVILEGE {
        String HOT_NEWS = "001";  //热点新闻
        String GLOBAL_HOT = "001001";  //全局热点
        String REGIONAL_HOT = "001002";  //区域热点
        String TOPIC_HOT = "001003";  //话题热点
        String CAT_HOT = "001004";  //板块热点
        String DIRECT_HOT = "001005";  //直达链接


        String NEWS_SEARCH = "002";  //资讯搜索
        String NEWS_ANALYSIS = "003"; //资讯分析
        String HEADLINE_PREDICTION = "003001"; //头条预测
        String EVENT_ANALYSIS = "003002"; //事件分析
        String WEIBO_ANALYSIS = "003003"; //微博分析
        String TOPIC_COLLECT = "003004"; //话题收集
        String TOPIC_TOMMORROW = "003005"; //明日话题

        String NEWS_MONITOR = "004"; //新闻监测
        String MEDIA_ANALYSIS = "005"; //媒体分析
        String CONTENT_ANALYSIS = "005001"; //内容分析
        String HAIHE_INDEX = "005002"; //海河指数

        String WEB_MASTER = "006";
        String PARENT_ACCOUNT_MASTER = "006001"; //父账号管理
        String CHILD_ACCOUNT_MASTER = "006002"; //子账号管理
        String BILL_MASTER = "006003"; //账单管理
    }

    /**
     * The three values are the strings "-1", "1" and "0", not numbers.
     */
    interface EMOTION_TYPE {
        String EMOTION_N = "-1";
        String EMOTION_P = "1";
        String EMOTION_O = "0";
    }

    /**
     * Three time-type codes "0", "1" and "2".
     */
    interface TIMETYPE {
        String TIMETYPE_0 = "0";
        String TIMETYPE_1 = "1";
        String TIMETYPE_2 = "2";
    }

    /**
     * Message keys; ExceptionResolver passes some of them to MessageSource.getMsg to get the text
     * sent back. Most values equal their field name. twice_pwd_not_match is the exception: its
     * value is "pwds_not_same".
     */
    interface MSG_CODE {
        //参数错误
        String params_error = "params_error";
        //用户名或密码错误
        String user_or_pwd_error = "user_or_pwd_error";
        //获取数据失败
        String get_data_failed = "get_data_failed";
        //服务器异常
        String server_error = "server_error";
        //登录超时
        String login_time_out = "login_time_out";
        //不存在的话题
        String topic_not_exist = "topic_not_exist";
        //话题不可关注
        String topic_can_not_sub = "topic_can_not_sub";
        //话题不可编辑
        String topic_can_not_edit = "topic_can_not_edit";
        //用户已经关注
        String user_has_sub = "user_has_sub";
        //用户未关注话题
        String topic_not_sub = "topic_not_sub";
        //获取微博分析结果失败
        String get_weibo_analysis_failed = "get_weibo_analysis_failed";
        //微博参数超限
        String weibo_forwards_over_limit = "weibo_forwards_over_limit";
        //分析成功，转发微博人数过少，不适合聚类
        String weibo_forwards_too_low = "weibo_forwards_too_low";
        //分析任务已存在
        String analysis_task_exist = "analysis_task_exist";
        //分析任务添加成功
        String analysis_task_add_success = "analysis_task_add_success";
        //分析结果不存在
        String analysis_result_not_exist = "analysis_result_not_exist";
        //分析失败
        String analysis_failed = "analysis_failed";
        //分析成功
        String analysis_success = "analysis_success";
        //分析任务正在运行
        String analysis_task_is_running = "analysis_task_is_running";
        //记录不存在
        String record_not_exist = "record_not_exist";
        //错误的url
        String error_url = "error_url";
        //查询微博转发数错误
        String weibo_forwords_get_error = "weibo_forwords_get_error";
        //账号无权限
        String account_permission_denied = "account_permission_denied";
        //账号下用户个数大于0
        String account_has_active_child = "account_has_active_child";
        //账号已禁用
        String account_disabled = "account_disabled";
        //账号已过期
        String account_expire = "account_expire";
        //功能大于父账号
        String privilege_over_parent = "privilege_over_parent";
        //有效期长度超过父账号
        String expTime_over_parent = "expTime_over_parent";
        //账户订阅站点不足
        String site_not_sub = "site_not_sub";
        //只有owner能修改
        String topic_only_edit_by_owner = "topic_only_edit_by_owner";
        //无效话题无法修改
        String topic_only_edit_by_noteffect = "topic_only_edit_by_noteffect";
        //请求方式不支持
        String not_support_request_method = "not_support_request_method";
        //验证码错误
        String authcode_error = "authcode_error";
        //用户名不存在
        String account_not_exist = "account_not_exist";
        //用户名已存在
        String account_exist = "account_exist";
        //手机不能为空
        String account_phone_empty = "account_phone_empty";
        //手机验证码错误
        String account_phonecode_error = "account_phonecode_error";
        //忘记密码载体已过期或还没收到短信
        String forgetpwd_data_timeout = "forgetpwd_data_timeout";
        //两次密码不匹配
        String twice_pwd_not_match = "pwds_not_same";
        //上一步没有成功
        String before_step_not_validate = "before_step_not_validate";
        //账号或密码错误
        String account_pwd_error = "account_pwd_error";
        //不合法的sessionId
        String session_id_error = "session_id_error";
        //用户不存在
        String user_not_exit = "user_not_exit";
        //计算公式有误
        String formula_error = "formula_error";
        //话题额度使用完了
        String topic_quota_error= "topic_quota_error";
        //栏目框错误
        String cmc_frame_error = "cmc_frame_error";

        String token_error = "token_error";

        //任务不存在
        String task_not_exist = "task_not_exist";

        //分组对应的栏目不存在此任务
        String task_does_not_exist_in_grade = "task_does_not_exist_in_grade";

        String user_cralwer_config = "user_cralwer_config";

        String user_groupId_and_cloumnId_not_exist = "user_groupId_and_cloumnId_not_exist";
        //新闻排序失败
        String sorting_failure = "sorting_failure";

    }

    /**
     * 地理级别
     */
    interface GEO {
        /**
         * Geographic level names, compared as plain upper-case strings.
         */
        String GEO_COUNTRY_LEVEL = "COUNTRY";
        String GEO_PROVINCE_LEVEL = "PROVINCE";
        String GEO_CITY_LEVEL = "CITY";
    }

    /**
     * Day counts 1, 3 and 7 stored as strings.
     */
    interface DAY {
        String DAY_1 = "1";
        String DAY_3 = "3";
        String DAY_7 = "7";
    }

    /**
     * On/off values for media source visibility.
     */
    interface MEDIA_SOURCE_VISIABLE {
        String ON = "ON";
        String OFF = "OFF";
    }

    /**
     * Source codes as strings: web "1", weibo "2", weixin "3".
     */
    interface MEDIA_SOURCE {
        String WEIXIN = "3";
        String WEIBO = "2";
        String WEB = "1";
    }

    /**
     * Media category names: web, social, or both.
     */
    interface MEDIA {
        String MEDIACAT_WEB = "WEB";
        String MEDIACAT_SOCIAL = "SOCIAL";
        String MEDIACAT_ALL = "ALL";
    }

    /**
     * Two string constants, readable by anything that can see Const.
     */
    interface SECRET {
        String SECRET = "CHANGE_ME_SECRET";
        String PLAINTEXT_ADDITION = "CHANGE_ME_SALT";
    }
}
