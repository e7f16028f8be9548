/*
 * Spring CacheManager that keeps each named cache in a ConcurrentHashMap, creating a TtlCache on
 * the first getCache for a name and returning that same instance afterwards. The cache's lifetime
 * is computed once by ttlMillis when the cache is created. Each stored value is wrapped in an
 * Entry with an absolute expiry time. Expired entries are dropped lazily by lookup and swept in
 * bulk on every 256th put; a lifetime of zero or less stores Long.MAX_VALUE as the expiry and
 * never sweeps.
 */
package com.torvarex.bigdata.haiheservice.cache;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.support.AbstractValueAdaptingCache;

/**
 * In-memory caches, created on first use. A name such as "redisCacheManager#60*10" keeps its
 * entries for the product after '#' in seconds (here 600); a name without '#' keeps them for
 * DEFAULT_TTL_SECONDS.
 */
public class AppCacheManager implements CacheManager {
    private static Logger logger = LogManager.getLogger(AppCacheManager.class);
    private static final long DEFAULT_TTL_SECONDS = 60 * 30;

    private final ConcurrentMap<String, Cache> caches = new ConcurrentHashMap<>();

    @Override
    public Cache getCache(String name) {
        return caches.computeIfAbsent(name, n -> new TtlCache(n, ttlMillis(n)));
    }

    @Override
    public Collection<String> getCacheNames() {
        return Collections.unmodifiableSet(caches.keySet());
    }

    /**
     * Example: "users#5" gives 1*5 = 5 seconds, so 5000 ms; "users#" and "users#x" both fail
     * parseLong and give 0.
     */
    static long ttlMillis(String name) {
        int index = name.indexOf('#');
        if (index < 0) {
            return DEFAULT_TTL_SECONDS * 1000;
        }
        try {
            long seconds = 1;
            // The '*' is escaped because split takes a regex; trim lets "60 * 10" parse like
            // "60*10".
            for (String factor : name.substring(index + 1).split("\\*")) {
                seconds *= Long.parseLong(factor.trim());
            }
            return seconds * 1000;
        } catch (NumberFormatException e) {
            logger.warn("cache " + name + ": unreadable expiry, entries never expire");
            return 0;
        }
    }

    static class TtlCache extends AbstractValueAdaptingCache {
        private static final int PURGE_EVERY = 256;

        private final String name;
        private final long ttlMillis;
        private final ConcurrentMap<Object, Entry> store = new ConcurrentHashMap<>();
        private final AtomicInteger puts = new AtomicInteger();

        TtlCache(String name, long ttlMillis) {
            // false disallows null values, so toStoreValue rejects a null value before it reaches
            // the store, and a null from lookup always means a miss.
            super(false);
            this.name = name;
            this.ttlMillis = ttlMillis;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Object getNativeCache() {
            return store;
        }

        @Override
        protected Object lookup(Object key) {
            Entry entry = store.get(key);
            if (entry == null) {
                return null;
            }
            if (entry.expired(System.currentTimeMillis())) {
                // The two-argument remove deletes only if the key still maps to this expired
                // entry, so a newer value put meanwhile survives.
                store.remove(key, entry);
                return null;
            }
            return entry.value;
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <T> T get(Object key, Callable<T> valueLoader) {
            Object value = lookup(key);
            if (value == null) {
                try {
                    value = valueLoader.call();
                } catch (Exception e) {
                    throw new ValueRetrievalException(key, valueLoader, e);
                }
                put(key, value);
            }
            return (T) fromStoreValue(value);
        }

        @Override
        public void put(Object key, Object value) {
            long now = System.currentTimeMillis();
            store.put(key, new Entry(toStoreValue(value), ttlMillis > 0 ? now + ttlMillis : Long.MAX_VALUE));
            // The counter advances only for expiring caches, so caches with no expiry never pay
            // for a full scan.
            if (ttlMillis > 0 && puts.incrementAndGet() % PURGE_EVERY == 0) {
                for (Map.Entry<Object, Entry> e : store.entrySet()) {
                    if (e.getValue().expired(now)) {
                        store.remove(e.getKey(), e.getValue());
                    }
                }
            }
        }

        @Override
        public void evict(Object key) {
            store.remove(key);
        }

        @Override
        public void clear() {
            store.clear();
        }
    }

    private static class Entry {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }

        boolean expired(long now) {
            // Expiry is inclusive: an entry put at t=1000 ms with a 600000 ms lifetime counts as
            // expired from t=601000 on.
            return now >= expiresAt;
        }
    }
}
