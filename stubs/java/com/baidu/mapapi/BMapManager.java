package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK's engine manager: the app only creates one; there is no engine to start. */
public class BMapManager {
}
