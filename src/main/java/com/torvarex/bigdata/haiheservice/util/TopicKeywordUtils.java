/*
 * Turns lists of topic keywords into boolean query strings. Whitespace inside a keyword becomes
 * AND, and separate keywords are joined with OR.
 */
package com.torvarex.bigdata.haiheservice.util;

import com.torvarex.bigdata.haiheservice.bean.KeyWords;

import java.util.List;
import java.util.stream.Collectors;

public class TopicKeywordUtils {
	
	/**
	 * Drops entries that are blank after trimming. Each survivor is trimmed, and each pair of
	 * whitespace characters becomes one space, so "a  b" becomes "a b".
	 */
	public static final List<KeyWords> parseTopicKeyWords(List<String> keywords){	
			return keywords.stream().filter(x -> x.trim().length() > 0).map(x -> {
				KeyWords words = new KeyWords();
				words.setKeyWord(x.trim().replaceAll("\\s{2}"," "));
				return words;
				}).collect(Collectors.toList());
	}

	/**
	 * Each single whitespace character becomes " AND ", so ["x y", "z"] gives "x AND y OR z". An
	 * empty list gives "".
	 */
	public static final String buildQueryByStr(List<String> keyWords){
		if(keyWords.size() > 0) {
			List<String> list = keyWords.stream().map(x -> x.replaceAll("\\s", " AND ")).collect(Collectors.toList());
			return org.apache.commons.lang3.StringUtils.join(list, " OR ");
		}
		return "";
	}

	/**
	 * Spaces become AND and commas become OR, so "a b,c" gives "a AND b OR c".
	 */
	public static final String buildQueryByStr(String keywords){
		return keywords.replace(" "," AND ").replaceAll(","," OR ");
	}

	
	public static final String buildQueryByObject(List<KeyWords> keyWords){
		if(keyWords.size() > 0) {
			List<String> list = keyWords.stream().map(x -> x.getKeyWord().replaceAll("\\s", " AND ")).collect(Collectors.toList());
			return org.apache.commons.lang3.StringUtils.join(list, " OR ");
		}
		return "";
	}
	
	/**
	 * The operator is padded on both sides, so ("a","b",true) gives "a  AND  b" with doubled
	 * spaces.
	 */
	public static final String appendQuery(String str,String str2,boolean add) {
		return str + " " + (add?" AND ":" OR ") + " " + str2;
	}
	
	/**
	 * Counts space-separated tokens across the non-blank entries, so ["a b", " ", "c"] gives 3.
	 */
	public static int clcTopicKeyWords(List<String> topicKeyWords){
		int num=0;
		for(String tkw : topicKeyWords){
			if(org.apache.commons.lang3.StringUtils.isNotBlank(tkw)){
				num = tkw.split(" ").length + num;
			}
		}
		return num;
	}

}
