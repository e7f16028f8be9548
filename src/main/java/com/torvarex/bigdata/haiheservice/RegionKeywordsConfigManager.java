/*
 * Holds a region keyword mapping loaded from the region_keywords configuration and refreshes it in
 * the background. init loads it once and starts a daemon timer that polls the configuration's
 * update time, reloading when it changes. Each value is a comma-separated word list stored as a
 * set under its key, and a set holding only "*" marks a key that stands for all other keys.
 * Readers take one snapshot through the AtomicReference, so a reload swaps the whole map at once.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.bean.ConfigBean;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class RegionKeywordsConfigManager extends ConfigManager {

	private static Logger logger = LogManager
			.getLogger(RegionKeywordsConfigManager.class);
	private  final String type = "region_keywords";
	private  final String ALL = "*";

	private AtomicReference<Map<String,Set<String>>> values = new AtomicReference<>();

	/**
	 * Written from the timer thread as well as init, hence volatile; compared with the
	 * configuration's update time to detect changes.
	 */
	private volatile long lastUpdate = 0;

	@PostConstruct
	public void init() {
		initConfig();
		Timer timer = new Timer(true);
		// The daemon timer waits 10 seconds, then checks every 20 seconds, reloading only when the
		// stored update time differs from lastUpdate.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Date date = getLastUpdateTime();
				if (date != null && date.getTime() != lastUpdate) {
					initConfig();
				}
			}
		}, 1000 * 10, 1000 * 20);
	}

	private void initConfig() {
		ConfigBean bean = getConfig();
		String detail = bean.getDetail();
		lastUpdate = bean.getUpdateTime().getTime();
		logger.info("trigger config checkupdate=" + lastUpdate + " nowUpdate=" + lastUpdate);
		if (StringUtils.isNotBlank(detail)) {
			ObjectMapper mapper = new ObjectMapper();
			TypeReference<HashMap<String, String>> typeRef = new TypeReference<HashMap<String, String>>() {
			};
			Map<String, String> values = null;
			try {
                values = mapper.readValue(detail, typeRef);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Map<String, Set<String>> mapValues = new HashMap<>();
			// Example: {"north":"a,b"} becomes north mapped to {a, b}. The map is replaced only
			// when parsing yields at least one entry; after a parse failure or an empty object,
			// the previous mapping stays in use, and because lastUpdate has already advanced, the
			// same configuration is not reloaded.
			if(values != null && !values.isEmpty()){
				values.forEach( (x, y) -> mapValues.put(x, new HashSet<>(Arrays.asList(y.split(",")))) );
				this.values.set(mapValues);
			}
		}
	}

	/**
	 * True only when the key's set is exactly {"*"}; false for unknown keys or before any mapping
	 * is loaded.
	 */
	public boolean checkISAll(String key){
		Map<String,Set<String>> values = this.values.get();
		if(values != null){
			Set<String> regionWords = values.get(key);
			if(regionWords != null && regionWords.size() == 1){
				String regionWord = regionWords.iterator().next();
				if(regionWord.equals(ALL)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * For a "*" key, returns a copy of every other entry; otherwise returns a one-entry map from
	 * the key to its set, whose value is null for an unknown key. Returns null when nothing has
	 * been loaded.
	 */
	public Map<String,Set<String>> getCategoryMapping(String key){
		Map<String,Set<String>> values = this.values.get();
		if(values != null){
			Set<String> regionWords = values.get(key);
			if(regionWords != null && regionWords.size() == 1){
				String regionWord = regionWords.iterator().next();
				if(regionWord.equals(ALL)){
					Map<String,Set<String>> mapping = new HashMap<>(values);
					mapping.remove(key);
					return mapping;
				}
			}
			HashMap<String,Set<String>> mapping = new HashMap<>();
			mapping.put(key, regionWords);
			return mapping;
		}
		return null;
	}

	/**
	 * Returns {"*"} for a "*" key and a copy of the set when it holds two or more words. An
	 * unknown key, no loaded mapping, or a single word other than "*" all fall through to a list
	 * holding only the key itself.
	 */
	public Collection<String> getRegionKeyWordsList(String key){
		Map<String,Set<String>> values = this.values.get();
		if(values != null){
			Set<String> regionWords = values.get(key);
			if(regionWords != null && regionWords.size() == 1){
				String regionWord = regionWords.iterator().next();
				if(regionWord.equals(ALL)){
					Set<String> keywords = new HashSet<>();
					keywords.add(ALL);
					return keywords;
				}
			}else{
				Set<String> value = values.get(key);
				if(value != null){
					return value.stream().collect(Collectors.toSet());
				}
			}
		}
		return Arrays.asList(key);
	}

	@Override
	public String type() {
		return type;
	}
}
