package com.torvarex.bigdata.haiheservice.util;

import java.util.List;
import java.util.Set;

public class ContainsUtils {

    /**
     * True when ids is non-empty and every id is in allowed; a null or empty request is refused.
     */
    public static boolean isSubset(Set<String> allowed, List<String> ids) {
        return ids != null && !ids.isEmpty() && allowed.containsAll(ids);
    }

    /**
     * Lenient form: ids are trimmed and blank ones ignored, and an empty request passes.
     */
    public static boolean isSubsetV2(Set<String> allowed, List<String> ids) {
        if (ids == null) {
            return true;
        }
        for (String id : ids) {
            if (id != null && !id.trim().isEmpty() && !allowed.contains(id.trim())) {
                return false;
            }
        }
        return true;
    }
}
