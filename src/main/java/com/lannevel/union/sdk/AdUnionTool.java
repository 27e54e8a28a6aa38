/*
 * Holds the SDK's shared setup in one instance. init stores the application context and the report
 * URL, registers the activity tracker that the download dialog uses, and starts the adx AdTool.
 * ReportSender reads the URL through getReportUrl on every send, so init must run before any
 * report.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's entry: the app calls init once, with its context and the report server's URL.
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();
    private Context context;
    private String reportUrl;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public static void init(Context context, String reportUrl) {
        // Only the application context is kept, never the caller's activity, so the singleton does
        // not keep a screen alive.
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.reportUrl = reportUrl;
        ((Application) INSTANCE.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        AdTool.getAdTool().init(INSTANCE.context);
    }

    public Context getContext() {
        return context;
    }

    public String getReportUrl() {
        return reportUrl;
    }
}
