/*
 * Adapts SimpleParser to a Result that wraps a list of integers: the parseRecords hook returns the
 * wrapped list exactly as the Result holds it, null included.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.torvarex.bigdata.haiheservice.xz.SimpleParser;
import com.taobao.kelude.common.Result;

import java.util.List;

public class AliKeywordsParser extends SimpleParser<List<Integer>, Result<List<Integer>>> {

    @Override
    protected List<Integer> parseRecords(Result<List<Integer>> result) {
        return result.getResult();
    }

}
