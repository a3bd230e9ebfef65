package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK: a search answer and its error code. */
public class SearchResult {
	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
