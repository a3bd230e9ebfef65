package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK: what BaiduMap.addOverlay takes; MarkerOptions is the only kind. */
public abstract class OverlayOptions {
}
