// Stand-in for ironSource's mediation SDK (the host).
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    ADAPTER_API, ADAPTER_CALLBACK, INTERNAL;

    public void verbose(String message) {
        Log.v(name(), message);
    }

    public void warning(String message) {
        Log.w(name(), message);
    }

    public void error(String message) {
        Log.e(name(), message);
    }
}
