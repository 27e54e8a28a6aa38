// Stand-in for the TT ad SDK, not the SDK: a video feed ad. Its player is not rebuilt: the one
// playing the network's part calls the video listener that the SDK's code set.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTFeedAd extends TTNativeAd {
    public final View adView;
    /** The video's length in seconds. */
    public double videoDuration;
    public VideoAdListener videoAdListener;
    public boolean canInterruptVideoPlay;

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    public TTFeedAd(Context context) {
        adView = new View(context);
    }

    /**
     * This stub returns a plain empty View made once; the TT SDK returns its video view.
     */
    public View getAdView() {
        return adView;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }
}
