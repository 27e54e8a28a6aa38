/*
 * Base for the SDK tests. Before each test it starts an HTTP server on a free local port, inits
 * AdUnionTool to report to it, and builds an Activity to hold ad views. The server thread turns
 * each request's query into a map and queues it. awaitReport drains that queue on the test thread
 * and keeps every drained report in received, so receivedCount can count them later. The three
 * listeners write each callback into events, which assertEvents compares as one ordered list, and
 * idle drives the paused main looper in small steps so the SDK's delayed UI work runs on time.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Inits the SDK against a report server on 127.0.0.1, and records what the app's listeners hear.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Filled by the listeners below; assertEvents compares the whole list, so every callback,
     * including any extra one, has to be expected.
     */
    protected final List<String> events = new ArrayList<>();
    /**
     * Written by the server's thread and read by the test thread, which is why it is a blocking,
     * thread-safe queue.
     */
    protected final BlockingQueue<Map<String, String>> reports = new LinkedBlockingQueue<>();
    /**
     * Only awaitReport adds here, on the test thread; a report still waiting in the queue is not
     * counted.
     */
    protected final List<Map<String, String>> received = new ArrayList<>();
    protected Activity activity;
    private HttpServer server;

    @Before
    public void startSdk() throws IOException {
        // Frames come only as the test's clock moves, so animations run at their real pace.
        ShadowChoreographer.setPaused(true);
        // Port 0 lets the system pick a free port, which is read back below for the report URL; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context at "/" takes every path, including /report.
        server.createContext("/", exchange -> {
            Map<String, String> params = new HashMap<>();
            // Only the query string is read, never the body. Each pair is split at its first '=',
            // so a value may itself hold '=', and only the value is URL-decoded.
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
            }
            reports.add(params);
            // A length of -1 means no response body; the exchange is closed right after.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The SDK is inited before the Activity is built, and idle(100) then lets the start-up
        // work posted to the main looper run.
        AdUnionTool.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        idle(100);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Waits for the next report of that event, keeping every report received on the way. */
    protected Map<String, String> awaitReport(String event) throws InterruptedException {
        // Gives up after 10 s of wall time, polling in 100 ms slices. Reports of other events are
        // not put back, so awaiting a later event first drops an earlier one from the queue for
        // good.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            Map<String, String> report = reports.poll(100, TimeUnit.MILLISECONDS);
            if (report != null) {
                received.add(report);
                if (event.equals(report.get("event"))) {
                    return report;
                }
            }
        }
        // fail throws, so the return is never reached.
        fail("no " + event + " report");
        return null;
    }

    /**
     * Counts only reports that awaitReport has already drained.
     */
    protected int receivedCount(String event) {
        int count = 0;
        for (Map<String, String> report : received) {
            count += event.equals(report.get("event")) ? 1 : 0;
        }
        return count;
    }

    /**
     * Runs what is due now, then moves the clock in 10 ms steps, each running what fell due in it,
     * so that work posted by other work keeps its delay.
     */
    protected static void idle(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        // For 25 ms this idles 10, 10 and 5 ms; for 0 it only runs what is due now. step is set in
        // the body before the decrement uses it.
        for (long step; millis > 0; millis -= step) {
            step = Math.min(millis, 10);
            looper.idleFor(Duration.ofMillis(step));
        }
    }

    /** Puts the view on screen, where the networks see the ad shown, and lets the layout settle. */
    protected void show(View view) {
        // Attaching the view to the window is what lets a network stub see the ad as shown;
        // idle(100) then runs the layout and any work it posts.
        activity.setContentView(view);
        idle(100);
    }

    protected void assertEvents(String... expected) {
        assertEquals(java.util.Arrays.asList(expected), events);
    }

    /** Records each callback of the app's listeners as "name" or "name:args". */
    protected final UnionDrawVideoAd.InteractionListener interactionListener = new UnionDrawVideoAd.InteractionListener() {
        @Override
        public void onAdClick(View view, int type) {
            events.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            events.add("show");
        }

        @Override
        public void onRenderFail(View view, String message, int code) {
            events.add("renderFail:" + message + ":" + code);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Floats print with a decimal, so a 720 by 1280 size records "render:720.0x1280.0".
            events.add("render:" + width + "x" + height);
        }
    };

    protected final UnionDrawVideoAd.VideoListener videoListener = new UnionDrawVideoAd.VideoListener() {
        @Override
        public void onVideoLoad() {
            events.add("videoLoad");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            events.add("videoError:" + errorCode + ":" + extraCode);
        }

        @Override
        public void onVideoAdStartPlay() {
            events.add("videoStart");
        }

        @Override
        public void onVideoAdPaused() {
            events.add("videoPause");
        }

        @Override
        public void onVideoAdContinuePlay() {
            events.add("videoResume");
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
            // Only the current position is kept; the duration is dropped.
            events.add("progress:" + current);
        }

        @Override
        public void onVideoAdComplete() {
            events.add("videoComplete");
        }
    };

    protected final UnionDrawVideoAd.CustomItemClickListener itemClickListener = new UnionDrawVideoAd.CustomItemClickListener() {
        @Override
        public void onDownload() {
            events.add("download");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onTitleClick(int type) {
            // Keeps the interaction type passed with the title tap, as in "title:4".
            events.add("title:" + type);
        }
    };
}
