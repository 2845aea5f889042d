// Stand-in for ironSource's mediation SDK (the host).
package com.ironsource.mediationsdk.metadata;

public class MetaDataUtils {
    private static final String DO_NOT_SELL = "do_not_sell";

    public static boolean isValidCCPAMetaData(String key, String value) {
        return DO_NOT_SELL.equals(key) && ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value));
    }

    public static boolean getMetaDataBooleanValue(String value) {
        return Boolean.parseBoolean(value);
    }
}
