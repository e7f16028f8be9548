/*
 * Makes sure the emotion facet list has an entry for each of the codes -1, 1 and 0, then replaces
 * every code with its attitude label.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmotionTendencyAfterProcessor implements IAfterProcessor<List<FacetResult>>{
    private static Map<String, String> emotionMaps = new HashMap<>();

    static{
        emotionMaps.put("-1","消极态度");
        emotionMaps.put("1","积极态度");
        emotionMaps.put("0","中立态度");
    }

    @Override
    public void process(List<FacetResult> results){

        Iterator<String> iterators = emotionMaps.keySet().iterator();
        // size is taken before padding, so the search below covers only the original entries.
        int size = results.size();
        while (iterators.hasNext()){
            boolean found = false;
            String name = iterators.next();
            for(int i=0; i<size; i++){
                if(name.equals(results.get(i).getName())){
                    found = true;
                    break;
                }
            }
            if(false == found){
                // A missing code is appended with count 0. Example: [("1",5)] gains ("-1",0) and
                // ("0",0), so the output has the negative, positive and neutral labels.
                results.add(new FacetResult(name,0L));
            }
        }

        for(FacetResult facetResult:results){
            String name = facetResult.getName();
            // A code outside the three keys is also labelled neutral, so two neutral rows can
            // appear.
            facetResult.setName(emotionMaps.getOrDefault(name,"中立态度"));
        }
    }

}
