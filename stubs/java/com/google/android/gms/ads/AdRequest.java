package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request (the ad service can't be had here).
 */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
