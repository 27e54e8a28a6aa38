/*
 * Names each ad event and passes it to ReportSender, which adds the ad's identity fields. Only the
 * video pause and the video error add extra pairs.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.union.sdk.ads.DrawAdInfo;

/**
 * The ad events that the SDK reports to the report server.
 */
public final class AdEventReporter {

    private AdEventReporter() {
    }

    public static void reportShow(DrawAdInfo info) {
        ReportSender.send("show", info);
    }

    public static void reportExpose(DrawAdInfo info) {
        ReportSender.send("expose", info);
    }

    public static void onAdClick(DrawAdInfo info) {
        ReportSender.send("click", info);
    }

    public static void onVideoPause(DrawAdInfo info, long playedMs) {
        // A pause after 3000 ms played adds &playedMs=3000 after the identity fields.
        ReportSender.send("video_pause", info, "playedMs", String.valueOf(playedMs));
    }

    public static void onVideoComplete(DrawAdInfo info) {
        ReportSender.send("video_complete", info);
    }

    public static void onVideoError(String requestId, String source, int code, String message) {
        // Takes loose fields instead of a DrawAdInfo, so after the event name the query carries
        // only these four pairs; a null message is left out.
        ReportSender.send("video_error", null, "requestId", requestId, "source", source,
                "code", String.valueOf(code), "message", message);
    }

    public static void onDownloadStart(DrawAdInfo info) {
        ReportSender.send("download_start", info);
    }

    public static void onDownloadFinish(DrawAdInfo info) {
        ReportSender.send("download_finish", info);
    }
}
