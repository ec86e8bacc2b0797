// Stand-in for the Google Mobile Ads SDK (not served here); it serves no ads.
package com.google.android.gms.ads;

/** The error a failed load reports. */
public class LoadAdError {
}
