/*
 * Pairs a data source with a parser. processRequest fetches the raw input from the source and
 * returns the parser's result.
 */
package com.torvarex.bigdata.haiheservice;

public class DatasourceRequestProcessor<I, R> {

    public DatasourceRequestProcessor(ISource<I> source, IDataParser<I, R> parser) {
        this.parser = parser;
        this.source = source;
    }

    protected IDataParser<I, R> parser = null;
    protected ISource<I> source;


    public R processRequest() {
        // Checked at call time rather than in the constructor, because the protected fields may be
        // reassigned after construction.
        if (source == null || parser == null)
            throw new IllegalArgumentException("source and parser can't be null");
        return parser.parserData(source.getSource());
    }

}
