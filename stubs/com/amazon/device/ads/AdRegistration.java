// Stand-in for Amazon's Mobile Ads SDK (an ad service).
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    /**
     * Fixed here, whereas Amazon's getVersion reports the SDK's own release.
     */
    private static final String VERSION = "stand-in-1.0";

    static boolean sLogging;
    static boolean sTesting;
    static String sAppKey;
    static Context sContext;

    public static String getVersion() {
        return VERSION;
    }

    public static void enableLogging(boolean enable) {
        sLogging = enable;
    }

    public static void enableTesting(boolean enable) {
        sTesting = enable;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static void registerApp(Context context) {
        sContext = context;
    }
}
