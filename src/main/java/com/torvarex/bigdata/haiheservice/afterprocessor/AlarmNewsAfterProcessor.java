/*
 * Merges facet rows that share a name into one row per name. The first pass builds a map keyed by
 * name and copies each non-null media, emotion and article value onto that name's entry. The list
 * is then cleared and refilled with fresh copies, so output order follows HashMap iteration, not
 * input order.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AlarmNewsAfterProcessor implements IAfterProcessor<List<FacetResult>> {

    @Override
    public void process(List<FacetResult> facets) {

        Map<String,FacetResult> map = new HashMap<>();
        for(FacetResult facet:facets){
            FacetResult result = map.get(facet.getName());
            if(null==result){
                 result = new FacetResult();
                map.put(facet.getName(),result);
            }
            result.setName(facet.getName());
            // A later non-null value overwrites an earlier one, and a null never erases a
            // collected value. Example: (A, media 1) and (A, emotion 2) become one A with media 1
            // and emotion 2.
            if(null != facet.getMediaValue()){
                result.setMediaValue(facet.getMediaValue());
            }
            if(null!= facet.getEmotionValue()){
                result.setEmotionValue(facet.getEmotionValue());
            }
            if(null!= facet.getArticleValue()){
                result.setArticleValue(facet.getArticleValue());
            }
        }
        facets.clear();

        for(Map.Entry<String,FacetResult> entry:map.entrySet()){
            FacetResult  facetResult = new FacetResult();
            facetResult.setName(entry.getKey());
            facetResult.setArticleValue(entry.getValue().getArticleValue());
            facetResult.setEmotionValue(entry.getValue().getEmotionValue());
            facetResult.setMediaValue(entry.getValue().getMediaValue());
            facets.add(facetResult);
        }


    }
}
