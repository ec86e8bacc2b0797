// Stand-in for the Google Mobile Ads SDK (not served here), under the names this app calls; it serves no ads.
package c2;

/** The initialisation status handed to c_2. */
public class b_2 {
}
