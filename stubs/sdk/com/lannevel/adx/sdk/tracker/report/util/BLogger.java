// Stand-in for the ADX SDK's logger, not the SDK: writes to the Android log.
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public final class BLogger {

    private BLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
