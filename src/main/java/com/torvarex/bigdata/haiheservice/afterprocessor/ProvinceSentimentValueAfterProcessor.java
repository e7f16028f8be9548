/*
 * Resolves province facet names, which hold numeric monitor-topic ids, to topic names through the
 * AliMappingConfig singleton. Ids that resolve to an empty or null name are removed from the list.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.AliMappingConfig;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProvinceSentimentValueAfterProcessor implements IAfterProcessor<List<FacetResult>> {
    @Override
    public void process(List<FacetResult> facetResults){
        int size = -1;
        if (facetResults != null && facetResults.size() > 0){
            size = facetResults.size();
            int cursor = -1;
            for(int i = 0; i < size; i++){
                FacetResult bean = facetResults.get(i);
                // A name that is not an integer string makes parseInt throw NumberFormatException,
                // and the exception propagates.
                String name = AliMappingConfig.getInstance().findMonitorTopicNameById(Integer.parseInt(bean.getName()));
                if (StringUtils.isEmpty(name)){
                    // cursor only records that at least one name came back empty, and it gates the
                    // removal below.
                    cursor = i;
                }
                bean.setName(name);
            }
            // Every entry with an empty topic name is removed.
            if (cursor != -1){
                facetResults.removeIf(x -> StringUtils.isEmpty(x.getName()));
            }
        }
    }
}
