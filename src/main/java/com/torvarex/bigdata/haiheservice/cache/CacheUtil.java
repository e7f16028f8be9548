/*
 * Static helpers that read and write values in a named Spring Cache taken from the AppCacheManager
 * bean, which is reached through the static context held by ApplicationContextUtils, so they work
 * only after Spring has run that callback. Entries are keyed as method + "_" + key; the HotParams
 * overloads first turn the parameters into an MD5 of hotParams.toString(), so two parameter
 * objects with the same string form share an entry. Ctable returns the cached value or null, and
 * Cput stores one; when the cache call fails, both log the error instead of throwing.
 */
package com.torvarex.bigdata.haiheservice.cache;

import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.util.MD5;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.cache.Cache;

/**
 * 自定义缓存管理工具
 *
 */
public class CacheUtil {
    private static Logger logger = LogManager.getLogger(CacheUtil.class);

    public static Object Ctable(Object key, String cacheName, String method) {

            AppCacheManager appCacheManager = ApplicationContextUtils.applicationContext.getBean(AppCacheManager.class);
            Cache cache = appCacheManager.getCache(cacheName);
            // A missing cache is only logged here; the get below then fails inside the try, so the
            // call still ends by returning null.
            if (cache == null) {
                logger.error(cacheName + " Cache does not exist!");
            }
            Cache.ValueWrapper value=null;
            try {
                // For example, method "list" and key 42 look up "list_42"; Cput builds the same
                // prefix, so a put is readable here only when the method string matches.
                value = cache.get(method + "_" + key);
            } catch (Exception e) {
                logger.error(cacheName + " Cache add exception！");
                return null;
            }
            // A null wrapper means a miss; a wrapper holding a stored null also comes back as
            // null, so callers cannot tell the two apart.
            if (value == null) {
                return null;
            }
            return value.get();

    }

    public static void Cput(Object key, String cacheName, String method, Object object) {

            AppCacheManager appCacheManager = ApplicationContextUtils.applicationContext.getBean(AppCacheManager.class);
            Cache cache = appCacheManager.getCache(cacheName);
            if (cache == null) {
                logger.error(cacheName + " Cache does not exist!");
            }
            try {
                cache.put(method + "_" + key, object);
            } catch (Exception e) {
                logger.error(cacheName + " Cache add exception！");
            }

    }
    public static Object Ctable(HotParams hotParams, String cacheName, String method) {

            AppCacheManager appCacheManager = ApplicationContextUtils.applicationContext.getBean(AppCacheManager.class);
            Cache cache = appCacheManager.getCache(cacheName);
            if (cache == null) {
                logger.error(cacheName + " Cache does not exist!");
            }
            String key = MD5.md5(hotParams.toString());
            Cache.ValueWrapper value=null;
            try {
                value = cache.get(method + "_" + key);
            } catch (Exception e) {
                logger.error(cacheName + " Cache add exception！");
                return null;
            }
            if (value == null) {
                return null;
            }
            return value.get();

    }

    public static void Cput(HotParams hotParams, String cacheName, String method, Object object) {

            AppCacheManager appCacheManager = ApplicationContextUtils.applicationContext.getBean(AppCacheManager.class);
            Cache cache = appCacheManager.getCache(cacheName);
            if (cache == null) {
                logger.error(cacheName + " Cache does not exist!");
            }
            String key = MD5.md5(hotParams.toString());
            try {
                cache.put(method + "_" + key, object);
            } catch (Exception e) {
                logger.error(cacheName + " Cache add exception！");
            }

    }


}
