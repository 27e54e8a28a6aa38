// Stand-in for the ADX SDK, not the SDK: a draw video ad. The one playing the network's part sets
// its data in the public fields; its player is not rebuilt, so startVideo only marks it playing.
package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class LiquidDrawVideoAd {
    public final FrameLayout view;
    public String id;
    public String title;
    /** The video's length in seconds. */
    public double duration;
    /** The video's size in px. */
    public int width;
    public int height;
    public InteractionListener interactionListener;
    public boolean playing;
    public boolean destroyed;
    private boolean shown;

    public interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);
    }

    public LiquidDrawVideoAd(Context context) {
        view = new FrameLayout(context);
        view.setOnClickListener(v -> interactionListener.onAdClicked(v, 0));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    interactionListener.onAdShow(v, 0);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getView() {
        return view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    /** Hands the view over with the video's size. */
    public void render() {
        interactionListener.onRenderSuccess(view, width, height);
    }

    public void startVideo() {
        playing = true;
    }

    public void destroy() {
        destroyed = true;
    }
}
