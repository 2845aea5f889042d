/*
 * Tests the Amazon banner adapter under Robolectric, and setUp gives each test a fresh adapter
 * whose banners were initialised with an app key in test mode. load() puts a new banner layout on
 * a new activity, sends a config holding only the event code ec, and returns Recorder's last event
 * as text. lastRequest() returns the latest message logged under the AdLayout tag. Together they
 * let tests check both the callbacks and the options each request sent.
 */
package com.ironsource.adapters.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmazonAdapterTest {
    /**
     * Shared by setUp and the test, so setUp's initSuccess stays the first event unless a test
     * clears the list.
     */
    private final Recorder listener = new Recorder();
    private AmazonAdapter adapter;

    /** Records the callbacks as the mediation SDK would receive them. */
    private static class Recorder implements BannerSmashListener {
        final List<String> events = new ArrayList<>();
        View view;
        FrameLayout.LayoutParams params;

        public void onBannerInitSuccess() { events.add("initSuccess"); }
        public void onBannerInitFailed(IronSourceError e) { events.add("initFailed " + e.getErrorMessage()); }
        /**
         * Sizes are the layout params' pixels: at xhdpi the 320x50 dp banner reads 640x100.
         */
        public void onBannerAdLoaded(View v, FrameLayout.LayoutParams p) { view = v; params = p; events.add("loaded " + p.width + "x" + p.height); }
        public void onBannerAdLoadFailed(IronSourceError e) { events.add("loadFailed " + e.getErrorCode()); }
        public void onBannerAdClicked() { events.add("clicked"); }
    }

    @Before
    public void setUp() throws Exception {
        ContextProvider.getInstance().updateActivity(Robolectric.buildActivity(Activity.class).setup().get());
        adapter = AmazonAdapter.startAdapter("Amazon");
        adapter.initBanners("", "", new JSONObject("{appKey:'key', testMode:true}"), listener);
    }

    private String load(ISBannerSize size, String ec) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.loadBanner(new IronSourceBannerLayout(activity, size), config(ec), listener);
        // A load that answers nothing returns whatever event came before it; setUp leaves at least
        // one event in the list.
        return listener.events.get(listener.events.size() - 1);
    }

    private static JSONObject config(String ec) throws Exception {
        return new JSONObject().put("ec", ec);
    }

    private static String lastRequest() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdLayout");
        // Throws if nothing has logged under AdLayout. Counts rely on Robolectric resetting
        // ShadowLog between tests.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void initAnswersSuccessOnlyWithAnAppKey() throws Exception {
        assertEquals(List.of("initSuccess"), listener.events);
        listener.events.clear();
        AmazonAdapter.startAdapter("Amazon").initBanners("", "", new JSONObject("{testMode:true}"), listener);
        assertEquals(1, listener.events.size());
        assertTrue(listener.events.get(0).endsWith("Amazon initBanners missing appKey"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void loadAnswersTheAdLayoutWithCentredParamsInPixels() throws Exception {
        assertEquals("loaded 640x100", load(ISBannerSize.BANNER, "ec1"));
        assertTrue(listener.view instanceof AdLayout);
        assertEquals(Gravity.CENTER, listener.params.gravity);
        assertTrue(lastRequest().contains("ec=ec1"));
    }

    @Test
    public void reloadAndDestroyFollowTheEventCode() throws Exception {
        load(ISBannerSize.BANNER, "ec1");
        // The layout is null here, so the reload is expected to answer by the ec alone.
        adapter.reloadBanner(null, config("ec1"), listener);
        adapter.reloadBanner(null, config("other"), listener);
        adapter.destroyBanner(config("ec1"));
        adapter.reloadBanner(null, config("ec1"), listener);
        assertEquals(List.of("initSuccess", "loaded 320x50", "loaded 320x50"), listener.events);
        // Trace: the load and the ec1 reload each log a request and answer loaded. The other-ec
        // reload and the post-destroy reload add neither. AdLayout logs before its destroyed
        // check, so two entries show that loadAd was not called again.
        assertEquals(2, ShadowLog.getLogsForTag("AdLayout").size());
    }

    @Test
    public void tapOnTheBannerAnswersClicked() throws Exception {
        load(ISBannerSize.BANNER, "ec1");
        // AdLayout turns a tap into onAdExpanded, and the adapter is expected to report that as
        // clicked.
        listener.view.performClick();
        assertEquals("clicked", listener.events.get(listener.events.size() - 1));
    }

    @Test
    public void bannerSizesFollowTheScreen() throws Exception {
        assertEquals("loaded 300x250", load(ISBannerSize.RECTANGLE, "ec1"));
        // Robolectric's default screen is normal-size mdpi, so SMART gives the 320x50 banner
        // there.
        assertEquals("loaded 320x50", load(ISBannerSize.SMART, "ec2"));
        // A custom 300x40 maps to 320x50, while heights 39 and 61 below fail.
        assertEquals("loaded 320x50", load(new ISBannerSize(300, 40), "ec3"));
        assertEquals("loadFailed " + ErrorBuilder.UNSUPPORTED_BANNER_SIZE, load(new ISBannerSize(300, 61), "ec4"));
        assertEquals("loadFailed " + ErrorBuilder.UNSUPPORTED_BANNER_SIZE, load(new ISBannerSize(300, 39), "ec4"));
        RuntimeEnvironment.setQualifiers("+large");
        assertEquals("loaded 728x90", load(ISBannerSize.SMART, "ec5"));
        // Qualifiers accumulate, so this last load runs on a large screen that is also 1024dp
        // wide.
        RuntimeEnvironment.setQualifiers("+w1024dp");
        assertEquals("loaded 1024x50", load(ISBannerSize.BANNER, "ec6"));
    }

    @Test
    public void loadErrorsCarryAmazonsCode() throws Exception {
        AdRegistration.enableTesting(false);
        // With test mode off, AdLayout answers NO_FILL, which is expected as code 606.
        assertEquals("loadFailed 606", load(ISBannerSize.BANNER, "ec1"));
        AdRegistration.setAppKey(null);
        // AdLayout checks the app key before test mode, giving REQUEST_ERROR, which is expected as
        // its ordinal, 1.
        assertEquals("loadFailed " + AdError.ErrorCode.REQUEST_ERROR.ordinal(), load(ISBannerSize.BANNER, "ec2"));
    }

    @Test
    public void doNotSellSetsPjOnLaterRequests() throws Exception {
        adapter.setMetaData("do_not_sell", List.of("true"));
        load(ISBannerSize.BANNER, "ec1");
        // 1YY- is expected for true and 1YN- for false.
        assertTrue(lastRequest().contains("pj={\"us_privacy\":\"1YY-\"}"));
        adapter.setMetaData("do_not_sell", List.of("false"));
        load(ISBannerSize.BANNER, "ec1");
        assertTrue(lastRequest().contains("pj={\"us_privacy\":\"1YN-\"}"));
        adapter = AmazonAdapter.startAdapter("Amazon");
        adapter.setMetaData("other", List.of("true"));
        adapter.setMetaData("do_not_sell", List.of());
        adapter.setMetaData("do_not_sell", List.of("maybe"));
        load(ISBannerSize.BANNER, "ec1");
        // A fresh adapter given another key, an empty list or a non-boolean value should send no
        // pj option.
        assertFalse(lastRequest().contains("pj="));
    }

    @Test
    public void noInterstitialsOrRewardedVideos() throws Exception {
        assertFalse(adapter.isInterstitialReady(new JSONObject()));
        assertFalse(adapter.isRewardedVideoAvailable(new JSONObject()));
    }
}
