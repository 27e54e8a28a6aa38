// Stand-in for the TT ad SDK, not the SDK: a draw (full-screen vertical) video feed ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    public TTDrawFeedAd(Context context) {
        super(context);
    }
}
