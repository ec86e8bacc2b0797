// Replacement for the rate-this-app library (not served here).
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** Counts launches and days since the first one, and asks the user to rate the app once the condition is met. */
public class RateThisApp {
    private static final String PREFS = "rate_prompt";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String LAUNCHES = "launches";
    private static final String DONE = "done";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static Config condition;
    private static Market store;
    private final Context context;

    private RateThisApp(Context context) {
        this.context = context;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Called at every launch: records the first launch's time and counts this launch. */
    public static void initialize(Context context, Config rateCondition, Market rateStore) {
        condition = rateCondition;
        store = rateStore;
        SharedPreferences preferences = preferences(context);
        preferences.edit()
                .putLong(FIRST_LAUNCH, preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis()))
                .putInt(LAUNCHES, preferences.getInt(LAUNCHES, 0) + 1)
                .apply();
    }

    public static RateThisApp getInstance(Context context) {
        return new RateThisApp(context);
    }

    /** Shows the rate dialog when the condition is met and the user has not rated yet, or always when force is true. */
    public void showRateDialogIfNeeded(boolean force) {
        SharedPreferences preferences = preferences(context);
        long days = (System.currentTimeMillis() - preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis())) / DAY_MS;
        if (!force && (preferences.getBoolean(DONE, false) || !condition.isMet(days, preferences.getInt(LAUNCHES, 0))))
            return;
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    preferences.edit().putBoolean(DONE, true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(store.pageUrl + context.getPackageName())));
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
