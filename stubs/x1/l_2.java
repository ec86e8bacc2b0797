// Stand-in for the Google Mobile Ads SDK (not served here), under the names this app calls; it serves no ads.
package x1;

/** The error a failed load reports. */
public class l_2 {
}
