// Stand-in for the GDT ad SDK, not the SDK. The one playing the network's part sets the ad's data
// in the public fields; its player and downloader are not rebuilt, so it also calls the media and
// event listeners that the SDK's code set.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {
    public String title;
    public String iconUrl;
    public boolean appAd;
    /** 2 is a video ad. */
    public int adPatternType;
    public AppMiitInfo appMiitInfo;
    public int appStatus;
    public int progress;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;
    public VideoOption videoOption;
    public View videoView;
    public boolean resumed;
    public boolean destroyed;
    private boolean exposed;

    public static class AppMiitInfo {
        private final String appName;

        public AppMiitInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public AppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * A click on a view of either list calls onADClicked; the container's first attach to a
     * window calls onADExposed.
     */
    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams params, List<View> clickableViews, List<View> creativeViews) {
        List<View> views = new ArrayList<>(clickableViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(v -> eventListener.onADClicked());
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed) {
                    exposed = true;
                    eventListener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Puts the ad's video view into the media container. */
    public void bindMediaView(ViewGroup mediaContainer, VideoOption option, NativeADMediaListener listener) {
        videoOption = option;
        mediaListener = listener;
        // A blank View takes the place of the SDK's video player, so nothing plays or loads here,
        // and the option and listener kept above act only when code outside this class reads them.
        videoView = new View(mediaContainer.getContext());
        mediaContainer.addView(videoView);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void resume() {
        resumed = true;
    }

    public void destroy() {
        // Only raises the flag: the views stay bound and the listeners stay set, where the SDK's
        // destroy frees the ad.
        destroyed = true;
    }
}
