package com.ralvonor.app;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ralvonor.app";
    public static final String APP_MODE_QUERY = "app=android-v1";
    public static final String APP_USER_AGENT_TAG = "RFApp/1.0.0";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String SITE_BASE_URL = System.getProperty("site.base.url", "https://site.example");
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}
