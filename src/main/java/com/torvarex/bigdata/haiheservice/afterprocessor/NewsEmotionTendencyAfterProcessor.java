/*
 * Pads the emotion facet list with any missing codes -1, 1 or 0 at count 0 and replaces each code
 * with its sentiment label. It then appends a total row that sums every row, padding included.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewsEmotionTendencyAfterProcessor implements IAfterProcessor<List<FacetResult>>{

    private static Map<String, String> emotionMaps = new HashMap<>();

    static{
        /**
         * -1-中立态度 , 0-负面态度 , 1-正面态度.
         */
        emotionMaps.put("-1","中立舆情");
        emotionMaps.put("1","正面舆情");
        emotionMaps.put("0","负面舆情");
    }

    @Override
    public void process(List<FacetResult> results){

        Iterator<String> iterators = emotionMaps.keySet().iterator();
        // size is fixed before padding, so the search below covers only the original entries.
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
                results.add(new FacetResult(name,0L));
            }
        }



        // Example: ("1",2) and ("-1",4) become positive 2, neutral 4, and a negative row at 0
        // added by padding, followed by a total of 6.
        long sum = 0L;
        for(FacetResult facetResult:results){
            String name = facetResult.getName();
            // Unknown codes, including null, are labelled neutral.
            facetResult.setName(emotionMaps.getOrDefault(name,"中立舆情"));
            sum += facetResult.getValue();
        }
        // The total row is appended after the loop, so its own value is never added into the sum.
        results.add(new FacetResult("全部舆情",sum));

    }

}
