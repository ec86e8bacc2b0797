// Replacement for the rate-this-app library (not served here), under the names this app calls.
package w4;

/**
 * When to ask: new b_2(3, 5, b_3.AND) means at least 3 days since the first launch and at least 5
 * launches.
 */
public class b_2 {
    final int days;
    final int launches;

    public b_2(int days, int launches, b_3 operator) {
        this.days = days;
        this.launches = launches;
    }

    /** How the two thresholds join; AND, the only one, needs both. */
    public enum b_3 {
        AND
    }

    boolean isMet(long daysSinceFirstLaunch, int launchCount) {
        return daysSinceFirstLaunch >= days && launchCount >= launches;
    }
}
