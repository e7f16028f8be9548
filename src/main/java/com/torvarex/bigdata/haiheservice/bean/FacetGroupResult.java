/*
 * Extends a facet bucket with a list of child FacetResult entries, so one named count can carry
 * nested sub-facets; Jackson omits values while it is null.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FacetGroupResult extends FacetResult implements Serializable {
    private static final long serialVersionUID = -4359709211353400088L;
    private List<FacetResult> values;

    public List<FacetResult> getValues() {
        return values;
    }

    public void setValues(List<FacetResult> values) {
        this.values = values;
    }
}
