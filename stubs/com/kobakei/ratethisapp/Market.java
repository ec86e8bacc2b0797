// Replacement for the rate-this-app library (not served here).
package com.kobakei.ratethisapp;

/** The store whose page the rate button opens. */
public enum Market {
    GOOGLE("market://details?id=");

    final String pageUrl;

    Market(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
