// Stand-in for the Google Mobile Ads SDK (not served here), under the names this app calls; it serves no ads.
package c2;

/** Called once initialisation ends. */
public interface c_2 {
    void a(b_2 status);
}
