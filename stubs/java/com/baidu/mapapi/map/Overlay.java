package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK: something added to a BaiduMap (only markers here). */
public abstract class Overlay {
}
