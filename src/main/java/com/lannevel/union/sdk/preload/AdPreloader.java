/*
 * Keeps at most one loaded draw ad per slot. preloadDrawAdWf starts a load unless a valid ad is
 * already kept or a load is already running. load tries the waterfall entry at an index; on
 * failure next logs it and moves to the following index, and on fill keep stores the ad. Both the
 * kept-ad map and the loading set are plain collections shared by every call, which is why
 * everything must run on the main thread. getPreloadedDrawAd removes the ad, so each ad is handed
 * out once.
 */
package com.lannevel.union.sdk.preload;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Loads one draw ad ahead for a slot, through the slot's waterfall, and keeps it until the app
 * takes it. Call it on the main thread; the networks answer there.
 */
public final class AdPreloader {
    private static final AdPreloader INSTANCE = new AdPreloader();
    /**
     * Keyed by slot object. An expired ad may sit here until it is taken or a new load replaces
     * it.
     */
    private final Map<UnionAdSlot, UnionDrawVideoAd> keptAds = new HashMap<>();
    /**
     * Marks slots with a load in flight. It is cleared only when an ad is kept or the waterfall
     * runs out, so a second call during a load does not start a parallel one.
     */
    private final Set<UnionAdSlot> loadingSlots = new HashSet<>();

    private AdPreloader() {
    }

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing while a valid ad is kept for the slot or a load for it runs. Else asks the
     * waterfall's sources in order until one fills; when none does, nothing is kept.
     */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        UnionDrawVideoAd kept = keptAds.get(slot);
        // Set.add returns false when the slot is already marked, so the one call both checks for
        // and marks a running load. It is tested last so that a slot is marked only when a load
        // will really start.
        if (slot == null || (kept != null && kept.isValid()) || !loadingSlots.add(slot)) {
            return;
        }
        load(slot, 0);
    }

    /**
     * Hands the ad kept for the slot to the app and forgets it; null where none is kept or it is
     * no longer valid.
     */
    public UnionDrawVideoAd getPreloadedDrawAd(UnionAdSlot slot) {
        // The ad is removed even when it has expired, so a stale ad is never returned twice.
        UnionDrawVideoAd kept = keptAds.remove(slot);
        return kept != null && kept.isValid() ? kept : null;
    }

    private void load(final UnionAdSlot slot, final int index) {
        List<UnionAdSlot.WaterfallEntry> waterfall = slot.getWaterfall();
        // Past the last entry no source filled. Clearing the mark lets a later preloadDrawAdWf
        // call start over from index 0; nothing is kept.
        if (index >= waterfall.size()) {
            loadingSlots.remove(slot);
            return;
        }
        final UnionAdSlot.WaterfallEntry entry = waterfall.get(index);
        // Each attempt gets a fresh info with its own request id. For the third entry, wfSort
        // becomes "2".
        final DrawAdInfo info = new DrawAdInfo();
        info.source = entry.source;
        info.adId = entry.codeId;
        info.requestId = UUID.randomUUID().toString();
        info.wfSort = String.valueOf(index);
        switch (entry.source) {
            case "tt":
                new TTAdNative().loadDrawFeedAd(entry.codeId, new TTAdNative.DrawFeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        next(slot, index, code, message);
                    }

                    @Override
                    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                        // Only the first ad of the returned list is used.
                        TTDrawFeedAd ad = ads.get(0);
                        info.title = ad.getTitle();
                        // The seconds from the network become milliseconds: 15.5 becomes 15500.
                        info.durationMs = ad.getVideoDuration() * 1000;
                        keep(slot, new UnionDrawVideoAdImpl(ad, info, slot));
                    }
                });
                break;
            case "ks":
                new KsLoadManager().loadDrawAd(entry.codeId, new KsLoadManager.DrawAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        next(slot, index, code, message);
                    }

                    @Override
                    public void onDrawAdLoad(List<KsDrawAd> ads) {
                        // The KS and GDT wrappers also take the slot's scene.
                        keep(slot, new UnionDrawVideoAdImpl(ads.get(0), info, slot.getScene(), slot));
                    }
                });
                break;
            case "gdt":
                new NativeUnifiedAD(entry.codeId, new NativeUnifiedAD.NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> ads) {
                        info.title = ads.get(0).getTitle();
                        keep(slot, new UnionDrawVideoAdImpl(ads.get(0), info, slot.getScene(), slot));
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        next(slot, index, error.getErrorCode(), error.getErrorMsg());
                    }
                }).loadData(1);
                break;
            case "adx":
                AdTool.getAdTool().loadDrawVideoAd(entry.codeId, new AdTool.DrawVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        next(slot, index, code, message);
                    }

                    @Override
                    public void onDrawVideoAdLoad(LiquidDrawVideoAd ad) {
                        info.title = ad.getTitle();
                        info.durationMs = ad.getDuration() * 1000;
                        keep(slot, new UnionDrawVideoAdImpl(ad, info, slot));
                    }
                });
                break;
            default:
                // An unknown source is skipped at once, without any network call, so the next
                // entry is tried in the same call.
                next(slot, index, -1, "unknown source " + entry.source);
        }
    }

    private void next(UnionAdSlot slot, int index, int code, String message) {
        BLogger.d("UAD_LOG", "draw preload wf " + index + " failed: " + code + " " + message);
        // Recurses into the next entry. For network sources this runs inside the failure callback.
        load(slot, index + 1);
    }

    private void keep(UnionAdSlot slot, UnionDrawVideoAd ad) {
        // Replaces any expired ad left for the slot and ends the load, so the next preload call
        // sees a valid ad and returns early.
        keptAds.put(slot, ad);
        loadingSlots.remove(slot);
    }
}
