/*
 * Gathers cache-wide constants: a debug switch, the two URL prefixes that tell local addresses
 * from remote ones, a -1 marker for unset numbers, and enums naming cache file categories and
 * image display modes.
 */
package com.example.utils.lycgw.app.cache;

/**
 * 缓存文件的静态常量 ：存储VIDEO、VOICE等其他静态常量
 *
 */
public class CacheConsts {

    public static final boolean isCacheDebug=false;

    public static final String URL_START_LOCAL = "file://";
    public static final String URL_START_SERVER = "http://";

    /**
     * DisplayImageOptions.Builder and CacheManager.deleteCacheBitmap both use this -1 as the unset
     * roundPx value.
     */
    public static final int INVALID_NUMBER = -1;


    /**
     * 缓存文件的分类
     */
    public static enum CacheFileType {
        VIDEO,
        VOICE,
        IMAGE_IMPORTANCE,
        IMAGE_UNIMPORTANCE,
        IMAGE_GIF,
        FILE
    }


    public static enum ImageShowType {
        IMAGE_CORNER_CENTERCROP,
        IMAGE_CORNER_EQUALITY,
        IMAGE_SCALE_ZOOM
    }



}
