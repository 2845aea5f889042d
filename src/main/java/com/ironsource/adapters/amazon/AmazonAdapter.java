/*
 * Connects ironSource mediation banners to the Amazon ads SDK; the interstitial and rewarded video
 * methods only log a warning. initBanners checks the app key and registers the SDK once.
 * loadBanner picks an Amazon size, builds an AdLayout and records it in two maps: one keyed by the
 * event code ("ec") from the config, and one from the layout to its smash listener. reloadBanner
 * and destroyBanner find the layout by event code. One shared AmazonAdBannerListener routes Amazon
 * callbacks through the layout map. A CCPA flag set through setMetaData is kept in a field and
 * added as a targeting option on every later load.
 */
package com.ironsource.adapters.amazon;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.AdapterUtils;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IntegrationData;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.metadata.MetaDataUtils;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonAdapter extends AbstractAdapter {
    // Amazon Params
    private final String APP_KEY = "appKey";
    /**
     * Config keys read from the provider JSON; EC_ID is also the Amazon advanced targeting option
     * name and the key of mEcToBannerAd.
     */
    private final String TEST_MODE = "testMode";
    private final String EC_ID = "ec";
    private final String PJ_ID = "pj";
    private final String US_ID = "us_privacy";
    /**
     * The two privacy strings differ only in the third character: Y when the CCPA metadata value
     * is true and N when it is false.
     */
    private final String CCPA_TRUE = "1YY-";
    private final String CCPA_FALSE = "1YN-";
    /**
     * Screen width in dp at or above which BANNER, LARGE and CUSTOM sizes map to SIZE_1024x50
     * instead of SIZE_320x50.
     */
    public static final int WIDTH_SIZE_FOR_TABLET = 1024;

    // Adapter Version
    private static final String VERSION = "4.3.4";
    private static final String GitHash = "b21f3e0b9";

    /**
     * Set on the first initBanners call that has an app key; later calls skip registration, so a
     * different app key or test mode flag passed later has no effect.
     */
    private boolean mDidInitSdk = false;
    /**
     * Null means no valid CCPA metadata has arrived, so no pj option is sent; otherwise it holds
     * the last value set.
     */
    private Boolean mCCPAValue = null;

    // Banner
    private ConcurrentHashMap<String, AdLayout> mEcToBannerAd;
    /**
     * Filled together with mEcToBannerAd in loadBanner; the banner listener ignores callbacks for
     * layouts that have no entry here, such as layouts already destroyed.
     */
    private ConcurrentHashMap<AdLayout, BannerSmashListener> mBannerAdToSmashListener;

    /**
     * get Adapter version
     */
    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getCoreSDKVersion() {
        return getAdapterSDKVersion();
    }

    public static String getAdapterSDKVersion() {
        return AdRegistration.getVersion();
    }

    /**
     * A single listener instance is attached to every AdLayout and tells banners apart by the Ad
     * passed to each callback.
     */
    private AdListener mBannerListener = new AmazonAdBannerListener();

    /**
     * Get IntegrationData
     * <p>
     * Used to get the library version and the required activities
     */
    public static IntegrationData getIntegrationData(Activity activity) {
        IntegrationData integrationData = new IntegrationData("Amazon", VERSION);
        integrationData.activities = new String[]{"com.amazon.device.ads.AdActivity"};
        return integrationData;
    }

    /**
     * Constructor
     * <p>
     * create the Amazon adapter instance and its banner maps
     */
    private AmazonAdapter(String providerName) {
        super(providerName);

        mEcToBannerAd = new ConcurrentHashMap<>();
        mBannerAdToSmashListener = new ConcurrentHashMap<>();
    }

    /**
     * Static method to create a new Amazon Adapter instance
     */
    public static AmazonAdapter startAdapter(String providerName) {
        return new AmazonAdapter(providerName);
    }

    /**
     * One of the first logical calls to the class which will initialize the Amazon SDK
     *
     */
    private void initSdk(BannerSmashListener bannerSmashListener, String appKey, boolean testMode) {
        // The flag is set before the SDK calls, so a second call returns at once.
        if (!mDidInitSdk) {
            mDidInitSdk = true;

            // Log level
            AdRegistration.enableLogging(isAdaptersDebugEnabled());

            // Test mode
            if (testMode) {
                AdRegistration.enableTesting(true);
                IronLog.ADAPTER_API.verbose("testing enabled");
            }

            // Register App
            AdRegistration.setAppKey(appKey);
            // Registers with the application context from ContextProvider, not with the activity
            // of any banner.
            AdRegistration.registerApp(ContextProvider.getInstance().getApplicationContext());

            IronLog.ADAPTER_API.verbose("appKey = " + appKey);
        }
    }

    /**
     * Adapter BANNER methods
     */
    @Override
    public void initBanners(String appKey, String userId, JSONObject config, BannerSmashListener bannerSmashListener) {
        // Get params
        String sdkAppKey = config.optString(APP_KEY);
        boolean testMode = config.optBoolean(TEST_MODE);

        // optString returns an empty string for a missing key, so a missing or empty appKey both
        // fail init, and the SDK stays unregistered.
        if (TextUtils.isEmpty(sdkAppKey)) {
            bannerSmashListener.onBannerInitFailed(ErrorBuilder.buildInitFailedError(getProviderName() + " initBanners missing " + APP_KEY, "Banner"));
            return;
        }

        // Init Sdk
        initSdk(bannerSmashListener, sdkAppKey, testMode);

        // Callback
        bannerSmashListener.onBannerInitSuccess();
    }

    @Override
    public void loadBanner(IronSourceBannerLayout banner, JSONObject config, BannerSmashListener bannerSmashListener) {
        // Null when the size description is unsupported or a custom height falls outside 40 to 60.
        AdSize adSize = convertToAmazonAdSize(banner.getActivity(), banner.getSize());
        if (adSize == null) {
            bannerSmashListener.onBannerAdLoadFailed(ErrorBuilder.unsupportedBannerSize(getProviderName()));
            return;
        }

        AdLayout amazonBanner = new AdLayout(banner.getContext(), adSize);
        amazonBanner.setListener(mBannerListener);

        // AdSize dimensions are in dp. For example, SIZE_320x50 becomes 640x100 pixels at density
        // 2.0, so the layout params match the ad.
        int widthInPixels = AdapterUtils.dpToPixels(banner.getActivity(), adSize.getWidth());
        int heightInPixels = AdapterUtils.dpToPixels(banner.getActivity(), adSize.getHeight());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthInPixels, heightInPixels);
        layoutParams.gravity = Gravity.CENTER;

        amazonBanner.setLayoutParams(layoutParams);

        // Get params
        String eventCode = config.optString(EC_ID);

        // Store ec {ec:adLayout}
        mEcToBannerAd.put(eventCode, amazonBanner);

        // Store {adLayout, listener}
        mBannerAdToSmashListener.put(amazonBanner, bannerSmashListener);

        // Both maps are filled before loadAd, so a callback can find this listener. A missing ec
        // is stored under the empty string, and a later load with the same ec replaces the layout
        // stored in mEcToBannerAd.
        IronLog.ADAPTER_API.verbose("size = " + adSize + " and " + (TextUtils.isEmpty(eventCode) ? "no ec" : eventCode + " ec"));
        loadBannerWithTargetingOptions(amazonBanner, eventCode);
    }

    @Override
    public void reloadBanner(IronSourceBannerLayout banner, JSONObject config, BannerSmashListener bannerSmashListener) {
        String eventCode = config.optString(EC_ID);
        // Reload reuses the layout stored for this event code. An unknown code does nothing and
        // sends no callback.
        if (mEcToBannerAd.containsKey(eventCode)) {
            IronLog.ADAPTER_API.verbose(TextUtils.isEmpty(eventCode) ? "no ec" : eventCode + " ec");
            loadBannerWithTargetingOptions(mEcToBannerAd.get(eventCode), eventCode);
        }
    }

    @Override
    public void destroyBanner(JSONObject config) {
        // Get params
        String eventCode = config.optString(EC_ID);

        if (mEcToBannerAd.containsKey(eventCode)) {
            IronLog.ADAPTER_API.verbose(TextUtils.isEmpty(eventCode) ? "no ec" : eventCode + " ec");

            // The layout is destroyed first; removing its listener entry then makes any late
            // callback for it a no-op.
            AdLayout bannerAd = mEcToBannerAd.get(eventCode);

            // Destroy Banner
            bannerAd.destroy();

            // Remove from maps
            mEcToBannerAd.remove(eventCode);

            if (mBannerAdToSmashListener.containsKey(bannerAd)) {
                mBannerAdToSmashListener.remove(bannerAd);
            }
        }
    }

    private void loadBannerWithTargetingOptions(AdLayout adView, String eventCode) {
        AdTargetingOptions adTargetingOptions = new AdTargetingOptions();

        // Event code
        if (!TextUtils.isEmpty(eventCode)) {
            // The ec option is added only when non-empty, so banners without an event code load
            // with no ec targeting.
            adTargetingOptions.setAdvancedOption(EC_ID, eventCode);
        }

        // CCPA
        if (mCCPAValue != null) {
            // For example, a false CCPA value gives {"us_privacy":"1YN-"}, sent under the pj
            // option.
            String pjValue = getCCPAJsonObjAsString(mCCPAValue);
            IronLog.ADAPTER_API.verbose("pjValue = " + pjValue);
            adTargetingOptions.setAdvancedOption(PJ_ID, pjValue);
        }

        adView.loadAd(adTargetingOptions);
    }

    private class AmazonAdBannerListener implements AdListener {

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            // Load success is reported only for a tracked AdLayout whose params are FrameLayout
            // params, which loadBanner always sets; otherwise no callback is sent.
            if (ad instanceof AdLayout && mBannerAdToSmashListener.containsKey(ad)) {
                AdLayout adView = (AdLayout) ad;
                if (adView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    IronLog.ADAPTER_CALLBACK.verbose("");
                    mBannerAdToSmashListener.get(ad).onBannerAdLoaded(adView, (FrameLayout.LayoutParams) adView.getLayoutParams());
                }
            }
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            if (mBannerAdToSmashListener.containsKey(ad)) {
                if (adError != null) {
                    IronLog.ADAPTER_CALLBACK.error("adError.getCode() = " + adError.getCode() + "adError.getMessage() = " + adError.getMessage());
                }

                // NO_FILL maps to 606. Any other error uses the ordinal of its enum constant, so
                // the number depends on the declaration order in the Amazon ErrorCode enum; the
                // message joins the code name and text with a colon.
                if (adError != null && adError.getCode() != null) {
                    // No fill is reported as 606, other errors by their code ordinal
                    int errorCode = (adError.getCode() == AdError.ErrorCode.NO_FILL) ?
                            606 :
                            adError.getCode().ordinal();

                    mBannerAdToSmashListener.get(ad).onBannerAdLoadFailed(new IronSourceError(errorCode, adError.getCode() + ":" + adError.getMessage()));
                } else {
                    // A null error or a null code becomes a generic load failure.
                    mBannerAdToSmashListener.get(ad).onBannerAdLoadFailed(ErrorBuilder.buildLoadFailedError("onAdFailedToLoad general error"));
                }
            }
        }

        @Override
        public void onAdExpanded(Ad ad) {
            // An expanded banner is reported to mediation as a click; collapse and dismiss are
            // only logged.
            IronLog.ADAPTER_CALLBACK.verbose("");
            if (mBannerAdToSmashListener.containsKey(ad)) {
                mBannerAdToSmashListener.get(ad).onBannerAdClicked();
            }
        }

        @Override
        public void onAdCollapsed(Ad ad) {
            IronLog.ADAPTER_CALLBACK.verbose("");
        }

        @Override
        public void onAdDismissed(Ad ad) {
            IronLog.ADAPTER_CALLBACK.verbose("");
        }
    }

    private AdSize convertToAmazonAdSize(Activity activity, ISBannerSize ironSourceBannerSize) {
        // BANNER and LARGE share one mapping. RECTANGLE is always 300x250, and SMART gives 728x90
        // on large screens and 320x50 elsewhere.
        switch (ironSourceBannerSize.getDescription()) {
            case "BANNER": // fall through
            case "LARGE":
                return (isLargerThanWidthInDp(activity, AmazonAdapter.WIDTH_SIZE_FOR_TABLET))
                        ? AdSize.SIZE_1024x50 : AdSize.SIZE_320x50;
            case "RECTANGLE":
                return AdSize.SIZE_300x250;
            case "SMART":
                return (AdapterUtils.isLargeScreen(activity))
                        ? AdSize.SIZE_728x90 : AdSize.SIZE_320x50;
            case "CUSTOM":
                // Only the height is checked, inclusive from 40 to 60: a custom 50 high banner
                // passes, a 90 high one returns null, and the requested width is ignored.
                if (ironSourceBannerSize.getHeight() > 60 || ironSourceBannerSize.getHeight() < 40) {
                    return null;
                }
                return (isLargerThanWidthInDp(activity, AmazonAdapter.WIDTH_SIZE_FOR_TABLET))
                        ? AdSize.SIZE_1024x50 : AdSize.SIZE_320x50;
            default:
                return null;
        }
    }

    // Check if the screen width in dp is at least the given width
    public boolean isLargerThanWidthInDp(Activity activity, int width) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // For example, 2048 pixels at density 2.0 is 1024 dp, which meets the tablet threshold and
        // selects SIZE_1024x50.
        float widthInDp = dm.widthPixels / dm.density;
        return (widthInDp >= width);
    }


    /**
     * Adapter INTERSTITIAL methods - unimplemented
     */
    @Override
    public void initInterstitial(String appKey, String userId, JSONObject config, InterstitialSmashListener interstitialSmashListener) {
        IronLog.INTERNAL.warning("unimplemented method");
    }

    @Override
    public void loadInterstitial(JSONObject config, InterstitialSmashListener interstitialSmashListener) {
        IronLog.INTERNAL.warning("unimplemented method");
    }

    @Override
    public void showInterstitial(JSONObject config, InterstitialSmashListener interstitialSmashListener) {
        IronLog.INTERNAL.warning("unimplemented method");
    }

    @Override
    public boolean isInterstitialReady(JSONObject config) {
        IronLog.INTERNAL.warning("unimplemented method");
        return false;
    }


    /**
     * Adapter Rewarded Video methods  - unimplemented
     */
    @Override
    public void initRewardedVideo(String appKey, String userId, JSONObject config, RewardedVideoSmashListener rewardedVideoSmashListener) {
        IronLog.INTERNAL.warning("unimplemented method");
    }

    @Override
    public void fetchRewardedVideoForAutomaticLoad(JSONObject config, RewardedVideoSmashListener rewardedVideoSmashListener) {
        IronLog.INTERNAL.warning("unimplemented method");
    }

    @Override
    public void showRewardedVideo(JSONObject config, RewardedVideoSmashListener rewardedVideoSmashListener) {
        IronLog.INTERNAL.warning("unimplemented method");
    }

    @Override
    public boolean isRewardedVideoAvailable(JSONObject config) {
        IronLog.INTERNAL.warning("unimplemented method");
        return false;
    }


    @Override
    protected void setMetaData(String key, List<String> value) {
        // Only the first list element is used; an empty list is ignored.
        if (value.isEmpty()) {
            return;
        }
        String strVal = value.get(0);
        IronLog.ADAPTER_API.verbose("key = " + key + ", value = " + strVal);
        // Keys that are not valid CCPA metadata are ignored. The stored value applies to later
        // loads and reloads, not to banners already loaded.
        if (MetaDataUtils.isValidCCPAMetaData(key, strVal)) {
            setCCPAValue(MetaDataUtils.getMetaDataBooleanValue(strVal));
        }
    }

    /**
     * CCPA
     */
    private void setCCPAValue(boolean val) {
        IronLog.ADAPTER_API.verbose("value = " + val);
        mCCPAValue = val;
    }

    private String getCCPAStringValue(boolean val) {
        if (val) {
            return CCPA_TRUE;
        }

        return CCPA_FALSE;
    }

    private String getCCPAJsonObjAsString(boolean val) {
        String ccpaStringVal = getCCPAStringValue(val);
        IronLog.ADAPTER_API.verbose("ccpaStringVal = " + ccpaStringVal);

        // The JSON object holds a single us_privacy entry, and its string form is passed as the pj
        // targeting value.
        JSONObject ccpaObject = new JSONObject();
        try {
            ccpaObject.put(US_ID, ccpaStringVal);
        } catch (JSONException e) {
        }

        return ccpaObject.toString();
    }
}
