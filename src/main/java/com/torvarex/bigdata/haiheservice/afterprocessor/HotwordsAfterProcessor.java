/*
 * Adjusts hot-word facets using the supplied word list. Every listed name is removed from the
 * facets. Names of type 2 are then added back with a random count, placed near the top.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.HotWords;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * @DESC  热门词的拦截器
 */

public class HotwordsAfterProcessor implements IAfterProcessor<List<FacetResult>>{

    private List<HotWords> mysqlHotWords;

    public HotwordsAfterProcessor(List<HotWords> mysqlHotWords){
        this.mysqlHotWords = mysqlHotWords;
    }

    @Override
    public void process(List<FacetResult> hotwords) {

        List<String> filterWords = new ArrayList<>();
        List<String> addWords = new ArrayList<>();

        for(HotWords bean:mysqlHotWords){
            if(bean.getType() == 2){
                addWords.add(bean.getName());
            }
            // Type 2 names are filtered too, so a type 2 word that was already a facet is replaced
            // rather than duplicated.
            filterWords.add(bean.getName());
        }


        List<FacetResult> filterResult = hotwords.stream().filter(s -> {
            if (!filterWords.contains(s.getName())) return true;
            return false;
        }).collect(Collectors.toList());



        //新增
        addWords.forEach(s -> {
            int max=1000;
            int min=200;
            Random random = new Random();
            // nextInt(1000) gives 0 to 999, and % 801 maps that to 0 to 800, so adding 200 gives a
            // count from 200 to 1000.
            long count = random.nextInt(max) % (max - min + 1) + min;
            // Inserts at index 1, or at 0 when the list is empty, so each added word goes right
            // after the top entry. Words added later end up ahead of earlier ones.
            filterResult.add(Math.min(1, filterResult.size()), new FacetResult(s,count));
        });

        hotwords.clear();
        hotwords.addAll(filterResult.subList(0, filterResult.size()));


    }
}
