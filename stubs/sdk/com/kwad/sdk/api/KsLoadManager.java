// Stand-in for the KS ad SDK, not the SDK: loads draw ads. It serves only the ads booked for a
// code id by the one playing the network's part, once each, and reports no fill otherwise.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsLoadManager {
    private static final Map<String, KsDrawAd> BOOKED = new HashMap<>();

    public interface DrawAdListener {
        void onError(int code, String message);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public static void book(String codeId, KsDrawAd ad) {
        BOOKED.put(codeId, ad);
    }

    /** Answers on the main thread. */
    public void loadDrawAd(String codeId, DrawAdListener listener) {
        KsDrawAd ad = BOOKED.remove(codeId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                listener.onError(40003, "no fill for " + codeId);
            } else {
                listener.onDrawAdLoad(Collections.singletonList(ad));
            }
        });
    }
}
