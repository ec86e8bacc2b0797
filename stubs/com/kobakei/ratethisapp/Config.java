// Replacement for the rate-this-app library (not served here).
package com.kobakei.ratethisapp;

/**
 * When to ask: new Config(3, 5, Operator.AND) means at least 3 days since the first launch and at least 5
 * launches.
 */
public class Config {
    final int days;
    final int launches;

    public Config(int days, int launches, Operator operator) {
        this.days = days;
        this.launches = launches;
    }

    /** How the two thresholds join; AND, the only one, needs both. */
    public enum Operator {
        AND
    }

    boolean isMet(long daysSinceFirstLaunch, int launchCount) {
        return daysSinceFirstLaunch >= days && launchCount >= launches;
    }
}
