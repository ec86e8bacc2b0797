// Stand-in for the Google Mobile Ads SDK (not served here), under the names this app calls; it serves no ads.
package x1;

import android.content.Context;

/** The SDK's entry: initialisation and the request configuration. */
public final class n_2 {
    private static r_2 configuration;

    private n_2() {
    }

    /** Initialises and calls the listener back with the status. */
    public static void a(Context context, c2.c_2 listener) {
        listener.a(new c2.b_2());
    }

    public static void b(r_2 requestConfiguration) {
        configuration = requestConfiguration;
    }
}
