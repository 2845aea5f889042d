// Stand-in for ironSource's mediation SDK (the host).
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import java.util.List;

import org.json.JSONObject;

public abstract class AbstractAdapter {
    private static boolean sAdaptersDebug = false;
    private final String mProviderName;

    public AbstractAdapter(String providerName) {
        mProviderName = providerName;
    }

    public String getProviderName() {
        return mProviderName;
    }

    // The host's adapters-debug setting, off unless the host turns it on
    public static void setAdaptersDebug(boolean enabled) {
        sAdaptersDebug = enabled;
    }

    public boolean isAdaptersDebugEnabled() {
        return sAdaptersDebug;
    }

    public abstract String getVersion();

    public abstract String getCoreSDKVersion();

    public abstract void initBanners(String appKey, String userId, JSONObject config, BannerSmashListener listener);

    public abstract void loadBanner(IronSourceBannerLayout banner, JSONObject config, BannerSmashListener listener);

    public abstract void reloadBanner(IronSourceBannerLayout banner, JSONObject config, BannerSmashListener listener);

    public abstract void destroyBanner(JSONObject config);

    public abstract void initInterstitial(String appKey, String userId, JSONObject config, InterstitialSmashListener listener);

    public abstract void loadInterstitial(JSONObject config, InterstitialSmashListener listener);

    public abstract void showInterstitial(JSONObject config, InterstitialSmashListener listener);

    public abstract boolean isInterstitialReady(JSONObject config);

    public abstract void initRewardedVideo(String appKey, String userId, JSONObject config, RewardedVideoSmashListener listener);

    public abstract void fetchRewardedVideoForAutomaticLoad(JSONObject config, RewardedVideoSmashListener listener);

    public abstract void showRewardedVideo(JSONObject config, RewardedVideoSmashListener listener);

    public abstract boolean isRewardedVideoAvailable(JSONObject config);

    protected abstract void setMetaData(String key, List<String> value);
}
