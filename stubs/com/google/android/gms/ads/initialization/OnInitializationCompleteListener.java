// Stand-in for the Google Mobile Ads SDK (not served here); it serves no ads.
package com.google.android.gms.ads.initialization;

/** Called once initialisation ends. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
