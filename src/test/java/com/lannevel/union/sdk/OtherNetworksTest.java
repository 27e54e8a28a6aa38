/*
 * Checks that a UnionDrawVideoAdImpl built around a TT express ad, a KS draw ad or an ADX ad
 * passes the network's callbacks on to the app's listeners and sends matching reports. Each test
 * plays the network's part by calling the listeners that the SDK set on the stub ad. It then
 * compares the ordered event list kept by SdkTestBase and drains reports from the local server
 * with awaitReport. Because awaitReport consumes every report it passes, the report checks have to
 * follow the order in which the SDK sends them.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;

import org.junit.Test;

import java.util.Map;

/** TT express, KS and ADX draw ads, and what the report server receives. */
public class OtherNetworksTest extends SdkTestBase {

    /**
     * Every field gets a value derived from the source, such as requestId "req-tt" and adId
     * "tt-code" for "tt", so the report checks can tell which ad's values were sent.
     */
    private static DrawAdInfo info(String source) {
        DrawAdInfo info = new DrawAdInfo();
        info.requestId = "req-" + source;
        info.source = source;
        info.adId = source + "-code";
        info.cpm = "12.5";
        info.wfSort = "2";
        info.trackingId = "track-7";
        return info;
    }

    @Test
    public void expressAdForwardsItsEventsAndReportsThemWithTheAdsValues() throws Exception {
        TTNativeExpressAd ad = new TTNativeExpressAd(activity);
        ad.interactionType = 4;
        UnionDrawVideoAdImpl drawAd = new UnionDrawVideoAdImpl(ad, info("tt"), new UnionAdSlot(0));
        drawAd.setVideoListener(videoListener);
        drawAd.setInteractionListener(interactionListener);
        // The SDK is expected to hand out the express ad's own view, not a wrapper around it.
        assertSame(ad.expressAdView, drawAd.getDrawView());
        show(drawAd.getDrawView());
        drawAd.getDrawView().performClick();
        ad.videoAdListener.onVideoAdStartPlay();
        ad.videoAdListener.onVideoAdPaused();
        ad.videoAdListener.onVideoAdContinuePlay();
        ad.videoAdListener.onVideoError(3, 4);
        ad.videoAdListener.onVideoAdComplete();
        // The render event is expected first, with a 0.0x0.0 size, although this test never calls
        // render(); the video error keeps both of the network's codes.
        assertEvents("render:0.0x0.0", "show", "click", "videoStart", "videoPause", "videoResume", "videoError:3:4", "videoComplete");
        // Each download callback arrives twice, yet the counts at the end of the test expect only
        // one download_start and one download_finish report.
        for (int i = 0; i < 2; i++) {
            ad.downloadListener.onDownloadActive(100, 10, "ocean.apk", "Ocean Run");
            ad.downloadListener.onDownloadFinished(100, "ocean.apk", "Ocean Run");
        }

        // awaitReport skips ahead to the first show report and keeps the skipped ones in received,
        // where the counts below find them.
        Map<String, String> show = awaitReport("show");
        assertEquals("req-tt", show.get("requestId"));
        assertEquals("tt", show.get("source"));
        assertEquals("tt-code", show.get("adId"));
        assertEquals("12.5", show.get("cpm"));
        assertEquals("2", show.get("wfSort"));
        awaitReport("expose");
        awaitReport("click");
        // Only a non-negative number is checked, since how long the video played depends on the
        // clock.
        assertTrue(Long.parseLong(awaitReport("video_pause").get("playedMs")) >= 0);
        // A video error is reported under the SDK's own code 60009, with the network's two codes
        // joined as "3:4" in the message.
        Map<String, String> error = awaitReport("video_error");
        assertEquals("req-tt", error.get("requestId"));
        assertEquals("60009", error.get("code"));
        assertEquals("3:4", error.get("message"));
        awaitReport("video_complete");
        assertEquals("track-7", awaitReport("tracking").get("trackingId"));

        // A second ad with null info checks that a click is still reported, with the event name as
        // its only parameter.
        TTNativeExpressAd noInfo = new TTNativeExpressAd(activity);
        UnionDrawVideoAdImpl noInfoAd = new UnionDrawVideoAdImpl(noInfo, null, new UnionAdSlot(0));
        noInfoAd.setInteractionListener(interactionListener);
        noInfoAd.getDrawView().performClick();
        Map<String, String> click = awaitReport("click");
        assertEquals(1, click.size());
        // These counts cover only the reports already drained by the awaitReport calls above, up
        // to the second ad's click.
        assertEquals(1, receivedCount("download_start"));
        assertEquals(1, receivedCount("download_finish"));
        assertEquals(1, receivedCount("tracking"));
    }

    @Test
    public void ksAdRendersWithTheActivitysScreenAndForwardsItsEvents() throws Exception {
        KsDrawAd ad = new KsDrawAd();
        UnionDrawVideoAdImpl drawAd = new UnionDrawVideoAdImpl(ad, info("ks"), 0, new UnionAdSlot(0));
        drawAd.setVideoListener(videoListener);
        drawAd.setInteractionListener(interactionListener);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The expected size mixes units: the width is in dp (a 1080 px wide screen at density 3.0
        // gives 360.0), but the height is raw pixels as a float.
        String render = "render:" + (metrics.widthPixels / metrics.density) + "x" + (float) metrics.heightPixels;
        assertSame(ad.getDrawView(activity), drawAd.getDrawView());
        show(drawAd.getDrawView());
        drawAd.getDrawView().performClick();
        ad.adInteractionListener.onVideoPlayStart();
        ad.adInteractionListener.onVideoPlayPause();
        ad.adInteractionListener.onVideoPlayResume();
        // The KS error callback carries no codes, so the SDK is expected to pass 403 as both, seen
        // as "videoError:403:403" and in the report's message.
        ad.adInteractionListener.onVideoPlayError();
        ad.adInteractionListener.onVideoPlayEnd();
        assertEvents(render, "show", "click", "videoStart", "videoPause", "videoResume", "videoError:403:403", "videoComplete");
        assertEquals("ks", awaitReport("show").get("source"));
        awaitReport("click");
        assertEquals("403:403", awaitReport("video_error").get("message"));
        awaitReport("video_complete");
    }

    @Test
    public void adxAdRendersWithItsSizeForwardsShowAndClickAndPlaysOnTheMainThread() {
        LiquidDrawVideoAd ad = new LiquidDrawVideoAd(activity);
        ad.width = 720;
        ad.height = 1280;
        UnionDrawVideoAdImpl drawAd = new UnionDrawVideoAdImpl(ad, info("adx"), new UnionAdSlot(0));
        drawAd.setInteractionListener(interactionListener);
        drawAd.render();
        // render() only posts the start of playback to the main looper, so the ad is not playing
        // until idle(0) runs what is due.
        assertFalse(ad.playing);
        idle(0);
        assertTrue(ad.playing);
        show(drawAd.getDrawView());
        drawAd.getDrawView().performClick();
        // The render event carries the ADX ad's own 720 by 1280 size; no video events are recorded
        // because no video listener is set here.
        assertEvents("render:720.0x1280.0", "show", "click");
    }
}
