// Stand-in for ironSource's mediation SDK (the host).
package com.ironsource.mediationsdk.utils;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class ErrorBuilder {
    // This stand-in's own codes
    public static final int INIT_FAILED = 501;
    public static final int UNSUPPORTED_BANNER_SIZE = 502;
    public static final int LOAD_FAILED = 503;

    public static IronSourceError buildInitFailedError(String message, String adUnit) {
        return new IronSourceError(INIT_FAILED, adUnit + " init failed: " + message);
    }

    public static IronSourceError unsupportedBannerSize(String providerName) {
        return new IronSourceError(UNSUPPORTED_BANNER_SIZE, providerName + " unsupported banner size");
    }

    public static IronSourceError buildLoadFailedError(String message) {
        return new IronSourceError(LOAD_FAILED, message);
    }
}
