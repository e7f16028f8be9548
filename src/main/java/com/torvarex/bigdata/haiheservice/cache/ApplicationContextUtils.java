/*
 * Spring calls setApplicationContext when it creates this component, and the context is kept in a
 * public static field so code outside Spring, such as CacheUtil, can fetch beans; the field stays
 * null until that callback runs.
 */
package com.torvarex.bigdata.haiheservice.cache;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * @desc spring的applicationContext上下文获取
 */
@Component
public class ApplicationContextUtils implements ApplicationContextAware {
    //定义一个变量存储上下文对象
    public static  ApplicationContext applicationContext = null;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        ApplicationContextUtils.applicationContext = applicationContext;
        System.out.println("设置ApplicationContext成功！");
    }


}
