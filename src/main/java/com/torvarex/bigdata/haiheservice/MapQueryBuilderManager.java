/*
 * Builds a query map by running IMapQueryProcessor steps on one shared HashMap in the given order.
 * The variants named processWithMapProceesor first run every processor in the static registry,
 * then the caller's. Later steps overwrite keys set by earlier ones.
 */
package com.torvarex.bigdata.haiheservice;

import java.util.HashMap;
import java.util.Map;

public class MapQueryBuilderManager {

    private static Map<Class<?>,IMapQueryProcessor> mapProcessor = new HashMap<>();


    /**
     * Returns a new mutable HashMap; with no processors it is empty.
     */
    public static Map<String,Object> process(IMapQueryProcessor... processors) throws Exception {
        Map<String,Object> mapQuery = new HashMap<>();
        process(mapQuery,processors);
        return mapQuery;
    }

    public static void process(Map<String,Object> mapQuery ,IMapQueryProcessor... processors) throws Exception {
        for (IMapQueryProcessor processor: processors ) {
            processor.process(mapQuery);
        }
    }

    /**
     * Registered processors run before the caller's, so the caller's values win for the same key;
     * registry order follows HashMap iteration.
     */
    public static void processWithMapProceesor(Map<String,Object> mapQuery ,IMapQueryProcessor... processors) throws Exception{
        for (IMapQueryProcessor processor : mapProcessor.values()) {
            processor.process(mapQuery);
        }
        process(mapQuery, processors);
    }

    public static Map<String,Object> processWithMapProceesor(IMapQueryProcessor... processors) throws Exception{
        Map<String,Object> mapQuery = new HashMap<>();
        processWithMapProceesor(mapQuery,processors);
        return mapQuery;
    }
}
