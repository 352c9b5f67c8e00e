/*
 * Exposes this app's custom permission name as a compile-time string constant.
 */
package com.lanrotec.yishangApp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lanrotec.yishangApp.permission.JPUSH_MESSAGE";
    }
}
