/*
 * A plain mutable record that AdPreloader fills at load time and the ad wrapper and report senders
 * read.
 */
package com.lannevel.union.sdk.ads;

/**
 * What the SDK knows of one loaded draw ad: where it came from and how it is reported.
 */
public class DrawAdInfo {
    public String requestId;
    public String source;
    public String adId;
    public String title;
    public String appName;
    public String iconUrl;
    public String cpm;
    /**
     * The waterfall index as text, so a slot's second entry gives "1".
     */
    public String wfSort;
    public String trackingId;
    public int proType;
    /** The video's length in milliseconds. */
    public double durationMs;
    /** How long the ad stays valid after it is built, in milliseconds; 0 keeps the default. */
    public long validMillis;
}
