/*
 * Static wrapper around a Spring ResourceBundleMessageSource for the basename i18n/messages,
 * joined with the platform file separator. Every lookup resolves in Locale.CHINA. init must run
 * before either getMsg, because resource stays null until then.
 */
package com.torvarex.bigdata.haiheservice.i18n;

import java.io.File;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.support.ResourceBundleMessageSource;

public class MessageSource {
    private static final Object[] EmptyObjectArray = new Object[0];
    private static Logger logger = LogManager.getLogger(MessageSource.class);

    private static ResourceBundleMessageSource resource;

    public static void init() {
        logger.info("loading messagesource");
        resource = new ResourceBundleMessageSource();
        resource.setBasenames("i18n" + File.separator + "messages");
        logger.info("loaded success");
    }

    public static String getMsg(String code, Object... args) {
        return resource.getMessage(code, args, Locale.CHINA);
    }

    public static String getMsg(String code) {
        return resource.getMessage(code, EmptyObjectArray, Locale.CHINA);
    }
}
