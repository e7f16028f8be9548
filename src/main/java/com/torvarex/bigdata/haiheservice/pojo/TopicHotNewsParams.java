/*
 * Adds nothing to HotParams except telling Jackson to skip the listed inherited properties, such
 * as fromDt, toDt and sourceIds, when reading or writing JSON.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties({"fromDt","toDt","clusterFlag","cluster","mediaCat","spiderTopicIds",
		"monitorTopicId","crawlerKeywordList","wordCut","facetField","sourceIds","catId","id"})
public class TopicHotNewsParams extends HotParams {
}
