/*
 * Reshapes grouped emotion facets, where each element is a FacetGroupResult holding per-emotion
 * counts. First every group is padded with the missing emotion codes at count 0 and its codes are
 * relabelled. Then, if the first group's name is a known source type, the groups are merged by
 * source label and their counts for the same emotion are summed. The list is replaced by one group
 * per label, in HashMap order.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.FacetGroupResult;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmotionTendencyGroupAfterProcessor implements IAfterProcessor<List<FacetResult>> {


    private static Map<String, String> emotionMaps;

    static {
        emotionMaps = new HashMap<>();
        emotionMaps.put("-1","消极态度");
        emotionMaps.put("1","积极态度");
        emotionMaps.put("0","中立态度");
    }


    /**
     * Maps source-type names to display labels. WeiboV and Weibo share one label, so their groups
     * merge.
     */
    private static Map<String,String> map;

    static {
        map =  new HashMap<String,String>(){
            {
                put("News","新闻");
                put("WeiboV","微博");
                put("Weibo","微博");
                put("Government","政府");
                put("LunTan","论坛");
                put("WeiXin","微信");
                put("TieBa","贴吧");
                put("Other","其他");
            }
        };
    }

//    values说明，按照type分组
//    type1:[
//            {name:'消极态度',value:10},
//		{name:'积极态度',value:8},
//		{name:'中立态度',value:2}
//		],
    @Override
    public void process(List<FacetResult> facets) {

        // An empty list is returned as is and never reaches the get(0) check below.
        if(facets.isEmpty()){
            return;
        }

        Set<String> set = emotionMaps.keySet();
        for(FacetResult facet:facets){
            // Every element must be a FacetGroupResult, or this cast throws ClassCastException.
            FacetGroupResult facetGroupResult = (FacetGroupResult) facet;
            List<FacetResult> values = facetGroupResult.getValues();
            int size = values.size();
            for(String name:set){
                boolean found = false;
                for(int i=0; i<size; i++){
                    if(name.equals(values.get(i).getName())){
                        found = true;
                        break;
                    }
                }
                if(false == found){
                    values.add(new FacetResult(name,0L));
                }
            }
        }



        for(FacetResult facet:facets) {
            FacetGroupResult facetGroupResult = (FacetGroupResult) facet;
            List<FacetResult> values = facetGroupResult.getValues();
            for(FacetResult facetResult:values){
                String name = facetResult.getName();
                facetResult.setName(emotionMaps.getOrDefault(name, "中立态度"));
            }
        }


        Set<String> keySet = map.keySet();
        Map<String,Map<String,FacetResult>> result = new HashMap<>();

        // Only the first group's name decides whether merging happens. If it is not a known type,
        // the groups keep their padding and labels but are not merged.
        if(!keySet.contains(facets.get(0).getName())){
            return;
        }

        for(FacetResult facet:facets) {
            FacetGroupResult facetGroupResult = (FacetGroupResult) facet;
            // A later group whose name is not in the map gets a null label, and HashMap collects
            // such groups under a null key.
            String name = map.get(facet.getName());
            Map<String,FacetResult> resultMap = result.get(name);
            if (null ==resultMap){
                resultMap = new HashMap<String,FacetResult>();
                result.put(name,resultMap);
            }

            List<FacetResult> values = facetGroupResult.getValues();
            for(FacetResult value:values){
                FacetResult facetResult = resultMap.get(value.getName());
                if(null == facetResult){
                    // The first FacetResult seen for each emotion label is reused as the running
                    // total, so input objects are mutated. Example: Weibo with negative 3 and
                    // WeiboV with negative 2 give the Weibo label a negative count of 5.
                    resultMap.put(value.getName(),value);
                }else {
                    facetResult.setValue(facetResult.getValue()+value.getValue());
                }
            }
        }

        // Clearing is safe here because result already holds everything needed to rebuild the
        // list.
        facets.clear();
        for(Map.Entry<String,Map<String,FacetResult>> entry:result.entrySet()){
            FacetGroupResult facetGroupResult = new FacetGroupResult();
            facetGroupResult.setName(entry.getKey());
            facetGroupResult.setValues(new ArrayList<FacetResult>(){{addAll(entry.getValue().values());}});
            facets.add(facetGroupResult);
        }

    }
}
