// Stand-in for the ADX SDK's entry, not the SDK: keeps the context, and loads draw video ads. It
// serves only the ads booked for a code id by the one playing the network's part, once each, and
// reports no fill otherwise.
package com.lannevel.adx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();
    private static final Map<String, LiquidDrawVideoAd> BOOKED = new HashMap<>();
    private Context context;

    public interface DrawVideoAdListener {
        void onError(int code, String message);

        void onDrawVideoAdLoad(LiquidDrawVideoAd ad);
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static void book(String codeId, LiquidDrawVideoAd ad) {
        BOOKED.put(codeId, ad);
    }

    /** Answers on the main thread. */
    public void loadDrawVideoAd(String codeId, DrawVideoAdListener listener) {
        LiquidDrawVideoAd ad = BOOKED.remove(codeId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                listener.onError(204, "no fill for " + codeId);
            } else {
                listener.onDrawVideoAdLoad(ad);
            }
        });
    }
}
