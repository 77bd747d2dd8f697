package com.media.its.mytvnet;

/**
 * Automatic generated BuildConfig class to provide package-name
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.media.its.mytvnet";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "online";
    public static final int VERSION_CODE = 207;
    public static final String VERSION_NAME = "3.5.20.9";
    public static final String URL_BASE = "https://api.streaming.example";
}
