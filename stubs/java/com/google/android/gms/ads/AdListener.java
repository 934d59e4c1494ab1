package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener (the ad service can't be had here).
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
