/*
 * Extends HotParams with an fq flag (false by default) and a list of region names. Jackson skips
 * the inherited sourceIds, catId, docId, clusterId and facetField properties both when reading and
 * when writing JSON.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties({"sourceIds","catId","docId","clusterId","facetField"})
public class RegionHotNewsParams extends HotParams {
	private boolean fq = false;
	private List<String> regionNames;

	public boolean isFq() {
		return fq;
	}

	public void setFq(boolean fq) {
		this.fq = fq;
	}

	public List<String> getRegionNames() {
		return regionNames;
	}

	public void setRegionNames(List<String> regionNames) {
		this.regionNames = regionNames;
	}
}
