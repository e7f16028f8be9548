/*
 * One step that edits a query map in place; a lambda can be passed to MapQueryBuilderManager.
 */
package com.torvarex.bigdata.haiheservice;

import java.util.Map;

@FunctionalInterface
public interface IMapQueryProcessor {

    void process(Map<String,Object> mapQuery) throws Exception;

}
