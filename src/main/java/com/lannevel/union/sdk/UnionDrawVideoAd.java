/*
 * One handle for a loaded draw ad, whatever network filled it. The app sets listeners, takes
 * getDrawView, and calls render, resume, release and destroy, while the getters give the ad's
 * facts for display and reporting. The three nested listener interfaces carry the video,
 * interaction and custom-button callbacks back to the app.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ads.DrawAdInfo;

/**
 * One loaded draw (full-screen vertical video) ad, whichever network filled it.
 */
public interface UnionDrawVideoAd {

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    void setCustomItemClickListener(CustomItemClickListener listener);

    View getDrawView();

    void render();

    void resume();

    void release();

    void destroy();

    String getId();

    String getTitle();

    /**
     * In seconds: a DrawAdInfo durationMs of 15500 reads as 15.5.
     */
    double getVideoDuration();

    String getCpm();

    int getProType();

    String getWfSort();

    String getSource();

    /**
     * Unlike getSource, which follows the wrapped network, this gives DrawAdInfo.source and is
     * null when there is no info.
     */
    String source();

    String getCacheTime();

    /**
     * False once the ad's lifetime since it was built has passed; AdPreloader drops such ads
     * instead of handing them out.
     */
    boolean isValid();

    DrawAdInfo getAdInfo();

    void setAdInfo(DrawAdInfo drawAdInfo);

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface CustomItemClickListener {
        void onDownload();

        void onCancel();

        void onTitleClick(int type);
    }
}
