// Stand-in for the Google Mobile Ads SDK (not served here); it serves no ads.
package com.google.android.gms.ads.initialization;

/** The initialisation status handed to OnInitializationCompleteListener. */
public class InitializationStatus {
}
