/*
 * Walks through an app's use of the SDK from start to end, printing each step and callback with an
 * "example: " prefix. It books one ad with the TT stub, preloads a one-entry waterfall for that
 * code id and takes the preloaded ad. It then sets the listeners and shows and renders the ad.
 * Playing the network's part, it starts the video, steps the clock second by second to print the
 * countdown, taps the action and completes the video. Reports go to the URL in the report.url
 * system property, which defaults to port 8765 on 127.0.0.1.
 */
package com.lannevel.union.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.preload.AdPreloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The example: what an app does with the SDK, under Robolectric, the Android host here. It is no
 * test and stays out of the default run; the README gives the commands that start the report
 * server stand-in and run it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoExample {

    private static void say(String line) {
        System.out.println("example: " + line);
    }

    @Test
    public void run() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AdUnionTool.init(app, System.getProperty("report.url", "http://127.0.0.1:8765/report"));

        // The network's part: the TT stand-in has one draw ad to serve for code id draw-tt-1.
        TTDrawFeedAd booked = new TTDrawFeedAd(app);
        booked.title = "Ocean Run";
        booked.description = "Swim with the whales";
        booked.buttonText = "立即下载";
        booked.videoDuration = 15;
        // The stub hands out a booked ad only once, so this code id can be preloaded only once per
        // run.
        TTAdNative.book("draw-tt-1", booked);

        // Scene 1 is the info-bar style that carries the countdown read below.
        UnionAdSlot slot = new UnionAdSlot(1).addWaterfall("tt", "draw-tt-1");
        AdPreloader.getInstance().preloadDrawAdWf(slot);
        // The stub posts its load answer to the main looper, so that answer has to run before the
        // preloaded ad is taken.
        shadowOf(Looper.getMainLooper()).idle();
        UnionDrawVideoAd ad = AdPreloader.getInstance().getPreloadedDrawAd(slot);
        say("took " + ad.getSource() + " ad \"" + ad.getTitle() + "\", " + ad.getVideoDuration() + " s");
        ad.setVideoListener(new UnionDrawVideoAd.VideoListener() {
            @Override public void onVideoLoad() { say("onVideoLoad"); }
            @Override public void onVideoError(int errorCode, int extraCode) { say("onVideoError " + errorCode + ":" + extraCode); }
            @Override public void onVideoAdStartPlay() { say("onVideoAdStartPlay"); }
            @Override public void onVideoAdPaused() { say("onVideoAdPaused"); }
            @Override public void onVideoAdContinuePlay() { say("onVideoAdContinuePlay"); }
            @Override public void onProgressUpdate(long current, long duration) { say("onProgressUpdate " + current + "/" + duration); }
            @Override public void onVideoAdComplete() { say("onVideoAdComplete"); }
        });
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override public void onAdClick(View view, int type) { say("onAdClick"); }
            @Override public void onAdShow(View view, int type) { say("onAdShow"); }
            @Override public void onRenderFail(View view, String message, int code) { say("onRenderFail " + code + " " + message); }
            @Override public void onRenderSuccess(View view, float width, float height) { say("onRenderSuccess"); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(ad.getDrawView());
        ad.render();

        // The network's part again: the video starts, time passes, the viewer taps the action.
        booked.videoAdListener.onVideoAdStartPlay(booked);
        TextView countdown = ad.getDrawView().findViewById(R.id.ad_video_time);
        // Prints the countdown at 0, 1, 2 and 3 s of play: each pass first runs what is due, then
        // moves the clock one second.
        for (int second = 0; second <= 3; second++) {
            shadowOf(Looper.getMainLooper()).idle();
            say("countdown " + countdown.getText());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Taps the info bar's action area by its view id.
        ad.getDrawView().findViewById(R.id.layoutAction).performClick();
        booked.videoAdListener.onVideoAdComplete(booked);
        ad.release();
        // The reports go out on the SDK's background thread: give them a moment before the run ends.
        Thread.sleep(1000);
    }
}
