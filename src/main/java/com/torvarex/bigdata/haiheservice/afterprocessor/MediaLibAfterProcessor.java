/*
 * Turns media facet names, which hold numeric topic ids, into display names. The id is kept on the
 * facet.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;

import java.util.List;
import java.util.Map;

public class MediaLibAfterProcessor implements IAfterProcessor<List<FacetResult>> {

    private Map<Integer,String> values;

    public MediaLibAfterProcessor(Map<Integer, String> values) {
        this.values = values;
    }

    @Override
    public void process(List<FacetResult> result) {
        if(result!=null && result.size()>0){
            for(int i=0;i<result.size();i++){
                FacetResult facet = result.get(i);
                // The id is stored before the name is overwritten. A non-numeric name makes
                // Integer.valueOf throw NumberFormatException.
                facet.setSpiderTopicId(Integer.valueOf(facet.getName()));
                // An id that is not in the map leaves the name null.
                facet.setName(values.get(Integer.valueOf(facet.getName())));
            }
        }
    }
}
