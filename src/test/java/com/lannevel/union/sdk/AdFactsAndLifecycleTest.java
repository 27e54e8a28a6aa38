/*
 * Checks where an ad's facts come from. For TT, KS and GDT wrappers the getters read DrawAdInfo,
 * and fixed defaults apply when the info is null. For adx the id, title and duration come from the
 * adx ad itself. getSource follows the wrapped network type. It also checks the lifetime override
 * and that resume, release and destroy reach the network objects.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;

/** The ad's facts and its lifecycle. */
public class AdFactsAndLifecycleTest extends SdkTestBase {

    @Test
    public void factsComeFromTheAdInfoOrTheAdxAd() {
        DrawAdInfo info = new DrawAdInfo();
        info.adId = "tt-code";
        info.title = "Ocean Run";
        info.durationMs = 15500;
        info.cpm = "12.5";
        info.proType = 2;
        info.wfSort = "1";
        info.source = "tt";
        // A TT feed ad, so every fact below comes from the info.
        UnionDrawVideoAdImpl drawAd = new UnionDrawVideoAdImpl(new TTDrawFeedAd(activity), info, new UnionAdSlot(0));
        assertEquals("tt-code", drawAd.getId());
        assertEquals("Ocean Run", drawAd.getTitle());
        // 15500 ms in the info reads back as 15.5 seconds.
        assertEquals(15.5, drawAd.getVideoDuration(), 0);
        assertEquals("12.5", drawAd.getCpm());
        assertEquals(2, drawAd.getProType());
        assertEquals("1", drawAd.getWfSort());
        assertEquals("tt", drawAd.getSource());
        assertEquals("tt", drawAd.source());
        assertEquals("0", drawAd.getCacheTime());
        assertTrue(drawAd.isValid());
        assertSame(info, drawAd.getAdInfo());

        // With no info, the getters fall back to "" for text, 0 for duration, "0" for cpm and -1
        // for proType.
        drawAd.setAdInfo(null);
        assertEquals("", drawAd.getId());
        assertEquals("", drawAd.getTitle());
        assertEquals(0, drawAd.getVideoDuration(), 0);
        assertEquals("0", drawAd.getCpm());
        assertEquals(-1, drawAd.getProType());
        assertEquals("", drawAd.getWfSort());
        assertNull(drawAd.source());

        LiquidDrawVideoAd adx = new LiquidDrawVideoAd(activity);
        adx.id = "adx-9";
        adx.title = "Sky Dash";
        adx.duration = 12.0;
        // The same info, whose adId is "tt-code", is passed, yet the id and title come from the
        // adx ad; the duration of 12.0 is taken as seconds, unchanged.
        UnionDrawVideoAdImpl adxAd = new UnionDrawVideoAdImpl(adx, info, new UnionAdSlot(0));
        assertEquals("adx-9", adxAd.getId());
        assertEquals("Sky Dash", adxAd.getTitle());
        assertEquals(12.0, adxAd.getVideoDuration(), 0);
        assertEquals("adx", adxAd.getSource());
        // The info's source is "tt", but getSource reports "ks" from the wrapped ad type.
        assertEquals("ks", new UnionDrawVideoAdImpl(new KsDrawAd(), info, 0, new UnionAdSlot(0)).getSource());
    }

    @Test
    public void validMillisReplacesTheTwentyMinuteLifetime() throws InterruptedException {
        DrawAdInfo info = new DrawAdInfo();
        // A 1 ms lifetime has passed after the 5 ms sleep, while an ad with the default lifetime
        // is still valid.
        info.validMillis = 1;
        UnionDrawVideoAdImpl drawAd = new UnionDrawVideoAdImpl(new KsDrawAd(), info, 0, new UnionAdSlot(0));
        UnionDrawVideoAdImpl defaultLifetime = new UnionDrawVideoAdImpl(new KsDrawAd(), new DrawAdInfo(), 0, new UnionAdSlot(0));
        Thread.sleep(5);
        assertFalse(drawAd.isValid());
        assertTrue(defaultLifetime.isValid());
    }

    @Test
    public void resumeReleaseAndDestroyReachTheNetworksAndDropTheListeners() throws Exception {
        NativeUnifiedADData gdt = new NativeUnifiedADData();
        UnionDrawVideoAdImpl gdtAd = new UnionDrawVideoAdImpl(gdt, new DrawAdInfo(), 2, new UnionAdSlot(2));
        gdtAd.resume();
        gdtAd.destroy();
        assertTrue(gdt.resumed);
        assertTrue(gdt.destroyed);

        TTDrawFeedAd feed = new TTDrawFeedAd(activity);
        UnionDrawVideoAdImpl feedAd = new UnionDrawVideoAdImpl(feed, new DrawAdInfo(), new UnionAdSlot(2));
        // After destroy and release the draw view is gone, and a click fired on the TT ad's stored
        // listener still sends the click report, but the app's listener is not called; only the
        // earlier render event is recorded.
        feedAd.setInteractionListener(interactionListener);
        feedAd.destroy();
        assertTrue(feed.destroyed);
        feedAd.release();
        assertNull(feedAd.getDrawView());
        feed.interactionListener.onAdClicked(null, feed);
        awaitReport("click");
        assertEvents("render:0.0x0.0");

        LiquidDrawVideoAd adx = new LiquidDrawVideoAd(activity);
        // A null info is accepted, and release destroys both the adx and the express ad.
        new UnionDrawVideoAdImpl(adx, null, new UnionAdSlot(0)).release();
        TTNativeExpressAd express = new TTNativeExpressAd(activity);
        new UnionDrawVideoAdImpl(express, null, new UnionAdSlot(0)).release();
        assertTrue(adx.destroyed);
        assertTrue(express.destroyed);
    }
}
