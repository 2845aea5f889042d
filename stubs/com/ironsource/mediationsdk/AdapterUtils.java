// Stand-in for ironSource's mediation SDK (the host).
package com.ironsource.mediationsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

public class AdapterUtils {
    public static int dpToPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    // Screen-layout size class large or bigger
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
