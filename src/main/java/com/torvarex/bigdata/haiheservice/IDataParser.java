package com.torvarex.bigdata.haiheservice;

public interface IDataParser<I,R> {

    R parserData(I data);
}
