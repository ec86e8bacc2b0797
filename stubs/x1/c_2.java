// Stand-in for the Google Mobile Ads SDK (not served here), under the names this app calls; it serves no ads.
package x1;

/** Banner events; the app overrides the ones it wants. */
public abstract class c_2 {
    public void X() {
    }

    public void i() {
    }

    public void q() {
    }

    public void t() {
    }

    /** The load failed. */
    public void o(l_2 adError) {
    }
}
