// Stand-in for ironSource's mediation SDK (the host).
package com.ironsource.environment;

import android.app.Activity;
import android.content.Context;

public class ContextProvider {
    private static final ContextProvider sInstance = new ContextProvider();
    private Activity mActivity;

    public static ContextProvider getInstance() {
        return sInstance;
    }

    // The host hands over the current activity
    public void updateActivity(Activity activity) {
        mActivity = activity;
    }

    public Context getApplicationContext() {
        return mActivity.getApplicationContext();
    }
}
