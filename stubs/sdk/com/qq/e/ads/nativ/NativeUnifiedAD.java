// Stand-in for the GDT ad SDK, not the SDK: loads native ads. It serves only the ads booked for a
// placement id by the one playing the network's part, once each, and reports no fill otherwise.
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeUnifiedAD {
    private static final Map<String, NativeUnifiedADData> BOOKED = new HashMap<>();
    private final String posId;
    private final NativeADUnifiedListener listener;

    public interface NativeADUnifiedListener {
        void onADLoaded(List<NativeUnifiedADData> ads);

        void onNoAD(AdError error);
    }

    public static void book(String posId, NativeUnifiedADData ad) {
        BOOKED.put(posId, ad);
    }

    public NativeUnifiedAD(String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers on the main thread; a booked ad is one ad, whatever the count. */
    public void loadData(int count) {
        NativeUnifiedADData ad = BOOKED.remove(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                listener.onNoAD(new AdError(5004, "no fill for " + posId));
            } else {
                listener.onADLoaded(Collections.singletonList(ad));
            }
        });
    }
}
