/*
 * Holds the five tab tag strings; MainActivity reads its same-named tags from Constants_server
 * instead.
 */
package com.norvonia.tyywedding;

/**
 * Constants常量
 */
public class Constants {

    public static String HOME_TAB_TAG_1 = "tag_home";
    public static String HOME_TAB_TAG_2 = "tag_type";
    public static String HOME_TAB_TAG_3 = "tag_wifesay";
    public static String HOME_TAB_TAG_4 = "tag_tools";
    public static String HOME_TAB_TAG_5 = "tag_me";

}
