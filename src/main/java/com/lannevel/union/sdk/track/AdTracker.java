/*
 * Sends a "tracking" report through ReportSender, with the ad's identity fields plus the given
 * trackingId.
 */
package com.lannevel.union.sdk.track;

import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.report.ReportSender;

/**
 * Sends the tracking report of a finished download.
 */
public final class AdTracker {

    private AdTracker() {
    }

    public static void report(String trackingId, DrawAdInfo info) {
        ReportSender.send("tracking", info, "trackingId", trackingId);
    }
}
