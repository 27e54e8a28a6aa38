/*
 * Builds the report query at once on the caller's thread and queues the HTTP request on a single
 * background thread. The event name comes first, then the ad's identity fields, then the caller's
 * extra pairs, all URL-encoded as UTF-8.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.ads.DrawAdInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each report as one HTTP GET to the report URL given to AdUnionTool.init, off the main
 * thread. A failure is logged and dropped.
 */
public final class ReportSender {
    /**
     * With one thread, reports go out one at a time in the order they were queued; a slow server
     * holds back the rest for up to the two 10-second timeouts per report.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ReportSender() {
    }

    /**
     * Sends the event with the ad info's identity and the extra name and value pairs; null values
     * are left out.
     */
    public static void send(String event, DrawAdInfo info, String... extras) {
        // The query is built before queueing, so a later change to the info does not change this
        // report. Example: event "show" with requestId r1 and source ks gives
        // event=show&requestId=r1&source=ks.
        final StringBuilder query = new StringBuilder("event=").append(encode(event));
        if (info != null) {
            append(query, "requestId", info.requestId);
            append(query, "source", info.source);
            append(query, "adId", info.adId);
            append(query, "cpm", info.cpm);
            append(query, "wfSort", info.wfSort);
        }
        // Reads name and value pairs; with an odd count, the last name has no value and is
        // dropped.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            append(query, extras[i], extras[i + 1]);
        }
        // Read at send time, so the URL given to init at that moment is used.
        final String reportUrl = AdUnionTool.getAdTool().getReportUrl();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl + "?" + query).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Reading the response code is what sends the request; only the status is
                    // checked and the body is never read.
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    if (code != HttpURLConnection.HTTP_OK) {
                        BLogger.d("UAD_LOG", "report " + query + " answered " + code);
                    }
                } catch (Exception e) {
                    BLogger.d("UAD_LOG", "report " + query + " failed: " + e);
                }
            }
        });
    }

    private static void append(StringBuilder query, String name, String value) {
        if (value != null) {
            // URLEncoder turns a space into '+' and '&' into %26, so values cannot break the query
            // apart.
            query.append('&').append(encode(name)).append('=').append(encode(value));
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
