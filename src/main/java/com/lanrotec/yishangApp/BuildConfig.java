package com.lanrotec.yishangApp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
