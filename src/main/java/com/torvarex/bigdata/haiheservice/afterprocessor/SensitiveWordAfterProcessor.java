/*
 * Tags a news item with each configured sensitive word found in its description.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.HotNews;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class SensitiveWordAfterProcessor implements IAfterProcessor<HotNews> {

    private HashSet<String> words;

    public SensitiveWordAfterProcessor(HashSet<String> words) {
        this.words = words;
    }

    @Override
    public void process(HotNews hotNews) {
        String description = hotNews.getDescription();
        List<String> keywords = words.stream().filter(s -> {
            // Plain substring match, so a word inside a longer word also counts. A null
            // description throws NullPointerException. Keyword order follows HashSet iteration.
            if (description.indexOf(s) != -1) return true;
            return false;
        }).collect(Collectors.toList());
        hotNews.setKeywords(keywords);
    }
}
