/*
 * Reads screen size from an activity's display metrics.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class UIUtils {

    private UIUtils() {
    }

    /** The screen's width in dp. */
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density: 1080 px at a density of 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /** The screen's height in px. */
    public static int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
