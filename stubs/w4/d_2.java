// Replacement for the rate-this-app library (not served here), under the names this app calls.
package w4;

/** The store whose page the rate button opens. */
public enum d_2 {
    GOOGLE("market://details?id=");

    final String pageUrl;

    d_2(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
