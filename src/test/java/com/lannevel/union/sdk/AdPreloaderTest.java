/*
 * Checks that showing an ad preloads the next one for its slot. The first source in the waterfall
 * that fills wins, and nothing is kept when every source fails. A later call loads again only
 * while no valid ad is kept.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;

/** Every show preloads the next ad for its slot through the slot's waterfall. */
public class AdPreloaderTest extends SdkTestBase {

    @Test
    public void aShowKeepsTheFirstFilledSourcesAdForTheSlotUntilTaken() {
        // tt is not booked and fails, ks is booked and fills at index 1, and gdt is never asked
        // because the waterfall stops at the first fill.
        UnionAdSlot slot = new UnionAdSlot(1).addWaterfall("tt", "wf-tt-1").addWaterfall("ks", "wf-ks-1").addWaterfall("gdt", "wf-gdt-1");
        KsDrawAd ksAd = new KsDrawAd();
        KsLoadManager.book("wf-ks-1", ksAd);
        NativeUnifiedAD.book("wf-gdt-1", new NativeUnifiedADData());
        UnionDrawVideoAdImpl shown = new UnionDrawVideoAdImpl(new TTDrawFeedAd(activity), new DrawAdInfo(), slot);
        shown.setInteractionListener(interactionListener);
        // Showing the ad is what starts the preload for its slot.
        show(shown.getDrawView());

        UnionDrawVideoAd preloaded = AdPreloader.getInstance().getPreloadedDrawAd(slot);
        assertEquals("ks", preloaded.getSource());
        assertEquals("1", preloaded.getWfSort());
        assertEquals("wf-ks-1", preloaded.getId());
        preloaded.setInteractionListener(interactionListener);
        assertSame(ksAd.getDrawView(activity), preloaded.getDrawView());
        // Taking the ad removes it, so a second call gets null.
        assertNull(AdPreloader.getInstance().getPreloadedDrawAd(slot));
    }

    @Test
    public void aWaterfallWithNoFillKeepsNothingAndALaterCallTriesAgain() {
        UnionAdSlot slot = new UnionAdSlot(0).addWaterfall("tt", "wf-tt-2").addWaterfall("adx", "wf-adx-2");
        // Nothing is booked, so both sources fail and the loading mark is cleared, which lets the
        // next call try again.
        AdPreloader.getInstance().preloadDrawAdWf(slot);
        idle(0);
        assertNull(AdPreloader.getInstance().getPreloadedDrawAd(slot));

        LiquidDrawVideoAd adx = new LiquidDrawVideoAd(activity);
        adx.title = "Sky Dash";
        adx.duration = 12.0;
        AdTool.book("wf-adx-2", adx);
        // tt still fails and adx now fills at index 1.
        AdPreloader.getInstance().preloadDrawAdWf(slot);
        idle(0);
        TTAdNative.book("wf-tt-2", new TTDrawFeedAd(activity));
        // tt is booked now, but the call returns early because a valid adx ad is kept, so the adx
        // ad remains.
        AdPreloader.getInstance().preloadDrawAdWf(slot);
        idle(0);
        UnionDrawVideoAd preloaded = AdPreloader.getInstance().getPreloadedDrawAd(slot);
        assertEquals("adx", preloaded.getSource());
        assertEquals("Sky Dash", preloaded.getAdInfo().title);
        // The adx duration of 12.0 seconds is kept as 12000 ms.
        assertEquals(12000, preloaded.getAdInfo().durationMs, 0);
    }
}
