/*
 * Runs the Amazon adapter through one banner session inside a Robolectric activity, acting as the
 * host and printing each step and callback. run() readies host state and initialises banners. It
 * then loads, taps the ad, reloads, destroys, reloads again and prints interstitial and rewarded
 * readiness. The class is its own BannerSmashListener: an init failure sets mInitFailed, which
 * run() checks right after initBanners, and each loaded view is put into mBanner.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.adapters.amazon.AmazonAdapter;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// Does the mediation SDK's part for the adapter; inputs in README.md
@RunWith(RobolectricTestRunner.class)
public class AmazonAdapterExample implements BannerSmashListener {
    private boolean mInitFailed;
    private IronSourceBannerLayout mBanner;

    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured android.util.Log output, such as the AdLayout request
        // lines, to standard output alongside the printed callbacks.
        ShadowLog.stream = System.out;
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // The plus prefix merges the qualifier into the current ones, so -Dscreen=large
            // changes only the size class.
            RuntimeEnvironment.setQualifiers("+" + screen);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This must come before the adapter calls, since ContextProvider.getApplicationContext
        // reads this activity.
        ContextProvider.getInstance().updateActivity(activity);
        AbstractAdapter.setAdaptersDebug(true);

        AbstractAdapter adapter = AmazonAdapter.startAdapter("Amazon");
        IntegrationData data = AmazonAdapter.getIntegrationData(activity);
        System.out.println("version " + adapter.getVersion() + ", core SDK " + adapter.getCoreSDKVersion()
                + ", integration " + data.name + " " + data.version + " " + Arrays.toString(data.activities));
        String doNotSell = System.getProperty("doNotSell");
        if (doNotSell != null) {
            adapter.setMetaData("do_not_sell", List.of(doNotSell));
        }

        // ec is the event code that the tests show reload and destroy matching on.
        JSONObject config = new JSONObject(System.getProperty("config", "{appKey:'demo', testMode:true, ec:'ec1'}"));
        adapter.initBanners("", "", config, this);
        if (mInitFailed) {
            return;
        }
        // A value like "300x250" gives a custom size. Other values, such as RECTANGLE, name an
        // ISBannerSize field found by reflection, and an unknown name throws.
        String[] size = System.getProperty("size", "BANNER").split("x");
        mBanner = new IronSourceBannerLayout(activity, size.length == 2
                ? new ISBannerSize(Integer.parseInt(size[0]), Integer.parseInt(size[1]))
                : (ISBannerSize) ISBannerSize.class.getField(size[0]).get(null));
        adapter.loadBanner(mBanner, config, this);
        // A failed load leaves mBanner empty, so the tap happens only on a loaded ad view.
        if (mBanner.getChildCount() > 0) {
            mBanner.getChildAt(0).performClick();
        }
        adapter.reloadBanner(mBanner, config, this);
        System.out.println("destroyBanner");
        adapter.destroyBanner(config);
        // After destroyBanner with the same ec, the tests expect this reload to send no request
        // and give no callback.
        adapter.reloadBanner(mBanner, config, this);
        System.out.println("interstitial ready " + adapter.isInterstitialReady(config)
                + ", rewarded video available " + adapter.isRewardedVideoAvailable(config));
    }

    public void onBannerInitSuccess() {
        System.out.println("onBannerInitSuccess");
    }

    public void onBannerInitFailed(IronSourceError error) {
        mInitFailed = true;
        System.out.println("onBannerInitFailed " + error.getErrorCode() + " " + error.getErrorMessage());
    }

    public void onBannerAdLoaded(View adView, FrameLayout.LayoutParams params) {
        System.out.println("onBannerAdLoaded " + params.width + "x" + params.height + " gravity " + params.gravity);
        mBanner.removeAllViews();
        mBanner.addView(adView, params);
    }

    public void onBannerAdLoadFailed(IronSourceError error) {
        System.out.println("onBannerAdLoadFailed " + error.getErrorCode() + " " + error.getErrorMessage());
    }

    public void onBannerAdClicked() {
        System.out.println("onBannerAdClicked");
    }
}
