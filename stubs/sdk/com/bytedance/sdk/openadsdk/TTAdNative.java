// Stand-in for the TT ad SDK, not the SDK: loads draw feed ads. It serves only the ads booked
// for a code id by the one playing the network's part, once each, and reports no fill otherwise.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTAdNative {
    private static final Map<String, TTDrawFeedAd> BOOKED = new HashMap<>();

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public static void book(String codeId, TTDrawFeedAd ad) {
        BOOKED.put(codeId, ad);
    }

    /** Answers on the main thread. */
    public void loadDrawFeedAd(String codeId, DrawFeedAdListener listener) {
        TTDrawFeedAd ad = BOOKED.remove(codeId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                listener.onError(20001, "no fill for " + codeId);
            } else {
                listener.onDrawFeedAdLoad(Collections.singletonList(ad));
            }
        });
    }
}
