/*
 * Holds a single public countdown label field, set by no shown code.
 */
package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The KS countdown label. No KS layout is built, so nothing fills it.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
