package com.baidu.mapapi.search.sug;

/** Stand-in for the Baidu search SDK's suggestion search: the app only declares one, never calls it. */
public class SuggestionSearch {
}
