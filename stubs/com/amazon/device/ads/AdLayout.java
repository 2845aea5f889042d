// Stand-in for Amazon's Mobile Ads SDK (an ad service).
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

// No ad server here: a request is answered at once from the registration's state
public class AdLayout extends FrameLayout implements Ad {
    private final AdSize mAdSize;
    private AdListener mListener;
    private boolean mDestroyed;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        mAdSize = adSize;
        // A tap expands the ad
        setOnClickListener(view -> mListener.onAdExpanded(this));
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    public boolean loadAd(AdTargetingOptions targetingOptions) {
        // Logs every call, even after destroy, unlike the SDK; the tests read these entries.
        Log.i("AdLayout", "request " + mAdSize + " options " + targetingOptions);
        if (mDestroyed) {
            return false;
        }
        if (AdRegistration.sAppKey == null) {
            mListener.onAdFailedToLoad(this, new AdError(AdError.ErrorCode.REQUEST_ERROR, "no app key set"));
        } else if (AdRegistration.sTesting) {
            mListener.onAdLoaded(this, new AdProperties());
        } else {
            mListener.onAdFailedToLoad(this, new AdError(AdError.ErrorCode.NO_FILL, "no ad to show"));
        }
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
