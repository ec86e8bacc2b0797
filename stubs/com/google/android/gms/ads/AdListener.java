// Stand-in for the Google Mobile Ads SDK (not served here); it serves no ads.
package com.google.android.gms.ads;

/** Banner events; the app overrides the ones it wants. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    /** The load failed. */
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
