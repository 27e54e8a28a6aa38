/*
 * Describes one ad placement: a scene number and an ordered list of network and code id pairs that
 * AdPreloader tries from front to back.
 */
package com.lannevel.union.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A place in the app that shows draw ads: its scene and the waterfall of networks that fill it.
 */
public class UnionAdSlot {
    private final int scene;
    /**
     * getWaterfall returns this list itself. AdPreloader reads its size and entries at each step,
     * so an entry added while a load runs is still reached.
     */
    private final List<WaterfallEntry> waterfall = new ArrayList<>();

    /**
     * No equals or hashCode is defined, so AdPreloader's map and set tell slots apart by object:
     * two slots with the same scene and waterfall keep separate ads.
     */
    public UnionAdSlot(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }

    /**
     * Appends a network to the waterfall; source is one of "tt", "ks", "gdt" and "adx".
     */
    public UnionAdSlot addWaterfall(String source, String codeId) {
        waterfall.add(new WaterfallEntry(source, codeId));
        // Returning this lets calls chain, as in new UnionAdSlot(1).addWaterfall("tt",
        // a).addWaterfall("ks", b).
        return this;
    }

    public List<WaterfallEntry> getWaterfall() {
        return waterfall;
    }

    public static final class WaterfallEntry {
        public final String source;
        public final String codeId;

        WaterfallEntry(String source, String codeId) {
            this.source = source;
            this.codeId = codeId;
        }
    }
}
