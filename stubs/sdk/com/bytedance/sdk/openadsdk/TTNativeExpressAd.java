// Stand-in for the TT ad SDK, not the SDK: an ad that the SDK renders itself. Its player and
// downloader are not rebuilt: the one playing the network's part calls the listeners that were set.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {
    public final FrameLayout expressAdView;
    public int interactionType;
    public boolean canInterruptVideoPlay;
    public ExpressAdInteractionListener expressInteractionListener;
    public ExpressVideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;
    public boolean destroyed;
    private boolean shown;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public TTNativeExpressAd(Context context) {
        expressAdView = new FrameLayout(context);
        expressAdView.setOnClickListener(v -> expressInteractionListener.onAdClicked(v, interactionType));
        expressAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    expressInteractionListener.onAdShow(v, interactionType);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressInteractionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** Renders the express view and hands it over with its size. */
    public void render() {
        // Calls onRenderSuccess at once, on the caller's thread, with the view's current size,
        // which is 0 by 0 until the view has been laid out. The SDK instead renders the ad first
        // and reports the size when that is done.
        expressInteractionListener.onRenderSuccess(expressAdView, expressAdView.getWidth(), expressAdView.getHeight());
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public void destroy() {
        // Only raises the flag: nothing is released and the listeners stay set, where the SDK's
        // destroy frees the ad.
        destroyed = true;
    }
}
