// Stand-in for the Google Mobile Ads SDK (not served here), under the names this app calls; it serves no ads.
package x1;

/** An ad request. */
public class f_2 {

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
