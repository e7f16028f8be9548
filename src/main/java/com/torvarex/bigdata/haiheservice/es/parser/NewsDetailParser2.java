/*
 * Maps every hit of a paged search result, in hit order, into a list-view HotNews carrying title,
 * publish time, source nickname, URL, keywords, description and pictures. No id, cluster, emotion
 * or export fields are set. With no hits it returns an empty list rather than null.
 */
package com.torvarex.bigdata.haiheservice.es.parser;

import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsSearchField;
import com.torvarex.bigdata.haiheservice.es.result.EsPagedResult;
import com.torvarex.bigdata.haiheservice.es.result.EsSearchResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewsDetailParser2{

    /**
     * No locale is passed, so the formatter uses the JVM default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public List<HotNews> parseRecords(EsPagedResult<EsSearchResult> result){

        List<EsApsSearchField> records = result.getResult().getRecords();

        List<HotNews> list = new ArrayList<>();
        if(records!=null&&records.size()>0){

            for (EsApsSearchField feedback:records){
                HotNews hotNew = new HotNews();

                hotNew.setTitle(feedback.getSubject());
                hotNew.setPubTime(dateFormat.format(feedback.getPubTime()));
                hotNew.setSrc(feedback.getTbNickname());
                hotNew.setUrl(feedback.getRefererUrl());

                hotNew.setKeywords(feedback.getSummaryKeywordList());

                String description = feedback.getDescription();
                // Null or empty descriptions are normalised to "" before being stored.
                if (StringUtils.isEmpty(description)){

                    description = "";
                }

                hotNew.setDescription(description);
                hotNew.setPics(feedback.getPics());

                list.add(hotNew);
            }

        }
        return list;
    }



}
