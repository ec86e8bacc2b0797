// Stand-in for the Google Mobile Ads SDK (not served here), under the names this app calls; it serves no ads.
package x1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Base of the banner view: loads, then tells its listener, later on the main looper, that no ad was served. */
public class j_2 extends FrameLayout {
    private c_2 adListener;

    public j_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(c_2 listener) {
        adListener = listener;
    }

    /** Loads a banner for the request; no ad network is reached, so the answer is always a failure. */
    public void b(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null)
                adListener.o(new l_2());
        });
    }

    /** Destroy. */
    public void a() {
    }

    /** Pause. */
    public void c() {
    }

    /** Resume. */
    public void d() {
    }
}
