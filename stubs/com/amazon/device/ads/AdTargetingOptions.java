// Stand-in for Amazon's Mobile Ads SDK (an ad service).
package com.amazon.device.ads;

import java.util.Map;
import java.util.TreeMap;

public class AdTargetingOptions {
    private final Map<String, String> mAdvancedOptions = new TreeMap<>();

    public AdTargetingOptions setAdvancedOption(String key, String value) {
        mAdvancedOptions.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return mAdvancedOptions.toString();
    }
}
