// Stand-in for the KS ad SDK, not the SDK: a draw video ad. Its player is not rebuilt: the one
// playing the network's part calls the video callbacks of the listener that the SDK's code set.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsDrawAd {
    public AdInteractionListener adInteractionListener;
    private View drawView;
    private boolean shown;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayError();

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();
    }

    /**
     * The ad's one view, made on the first call; its first attach to a window calls onAdShow and
     * a click on it onAdClicked.
     */
    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = new FrameLayout(context);
            drawView.setOnClickListener(v -> adInteractionListener.onAdClicked());
            drawView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown) {
                        shown = true;
                        adInteractionListener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        adInteractionListener = listener;
    }
}
