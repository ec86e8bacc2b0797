/*
 * Main screen of an app that locks the screen orientation. Each rotation button saves a choice
 * under the SELECTED_ROTATION preference and starts SensorService, which reads that choice and
 * adds an overlay window asking for the matching orientation. The stop button stops the service
 * and adds an overlay of its own that asks for the user's orientation. The kill button clears the
 * notifications and ends the process. The static serviceRunning flag, shared with SensorService,
 * decides on each onCreate whether the rotation buttons or the stop button are enabled. On API 23+
 * without overlay permission, a dialog sends the user to the system settings page or exits the
 * app.
 */
package it.nordavan.lockscreenrotation;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;

import com.kobakei.ratethisapp.Config;
import com.kobakei.ratethisapp.Market;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Process-wide state read by onCreate. SensorService sets it true when it adds an overlay and
     * false in onDestroy, and this class clears it on stop and on kill. It is false again after
     * any process restart.
     */
    public static boolean serviceRunning = false;
    /**
     * These are the values stored under SELECTED_ROTATION, and SensorService matches them with the
     * literal cases 0 to 4, so changing a number here also needs the matching case changed there.
     * For example, the landscape button stores 2, which selects the landscape overlay.
     */
    public static int ROTATION_SENSOR = 0;
    public static int ROTATION_PORTRAIT = 1;
    public static int ROTATION_LANDSCAPE = 2;
    public static int ROTATION_REVERSE_PORTRAIT = 3;
    public static int ROTATION_REVERSE_LANDSCAPE = 4;
    /**
     * All of these are assigned in onCreate. setControlsEnabled touches every one except
     * killServiceButton, so it must not run before they are found.
     */
    private Button sensorButton, portraitButton, landscapeButton, reversePotraitButton, reverseLandscapeButton,
            stopButton, killServiceButton;
    private TextView versionView;
    private Intent serviceIntent;
    /**
     * The default shared preferences, which SensorService also reads for SELECTED_ROTATION and
     * showNotifChecked. A single editor is made in onCreate and reused by every click and checkbox
     * handler.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private CheckBox notificationCheckBox;
    /**
     * Holds the overlay added by the last stop in this activity instance, so the next stop can
     * remove it before adding another.
     */
    private LinearLayout overlayLayout;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private int overlayType;
    private AdView adView2;

    /**
     * Adds a fresh overlay, in place of the one an earlier stop added, that requests the user's own
     * orientation after the service stops, then clears the running flag and every notification of
     * this app.
     */
    private void showOverlay() {
        // getParent is non-null only while the view is attached to a window, and removing a view
        // that is not attached throws.
        if (overlayLayout != null && overlayLayout.getParent() != null)
            windowManager.removeView(overlayLayout);
        overlayLayout = new LinearLayout(getApplicationContext());
        // WRAP_CONTENT with no children gives an empty window. NOT_TOUCHABLE and NOT_FOCUSABLE let
        // touches and keys pass to whatever lies beneath, so only its orientation request has an
        // effect.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        // SCREEN_ORIENTATION_USER asks the system to follow the user's own rotation setting
        // instead of a fixed orientation.
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
        windowManager = (WindowManager) getApplicationContext().getSystemService(getApplicationContext().WINDOW_SERVICE);
        // canDrawOverlays exists only from API 23, so older versions skip the check. Without the
        // permission, no view is added and only the flag and notifications are reset.
        if (windowManager != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.canDrawOverlays(getApplicationContext())))
            windowManager.addView(overlayLayout, layoutParams);
        overlayLayout.setVisibility(View.VISIBLE);
        serviceRunning = false;

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(SensorService.NOTIFICATION_ID);
            nm.cancelAll();
        }
    }

    /**
     * Every rotation handler follows the same order: save the choice, start the service, then
     * disable the rotation buttons and enable stop. The preference must be written before
     * startService, because the service reads it in onStartCommand. apply updates the in-memory
     * value at once and writes to disk in the background.
     */
    private void onReverseLandscapeClick(View view) {
        preferencesEditor.putInt("SELECTED_ROTATION", ROTATION_REVERSE_LANDSCAPE);
        preferencesEditor.apply();
        startService(serviceIntent);
        setControlsEnabled(false);
    }

    private void onReversePortraitClick(View view) {
        preferencesEditor.putInt("SELECTED_ROTATION", ROTATION_REVERSE_PORTRAIT);
        // commit writes to disk before returning, unlike the apply used for reverse landscape.
        preferencesEditor.commit();
        startService(serviceIntent);
        setControlsEnabled(false);
    }

    private void onLandscapeClick(View view) {
        preferencesEditor.putInt("SELECTED_ROTATION", ROTATION_LANDSCAPE);
        preferencesEditor.commit();
        startService(serviceIntent);
        setControlsEnabled(false);
    }

    /**
     * Sensor stores 0, which is also the value the service falls back to when the key was never
     * saved.
     */
    private void onSensorClick(View view) {
        preferencesEditor.putInt("SELECTED_ROTATION", ROTATION_SENSOR);
        preferencesEditor.commit();
        startService(serviceIntent);
        setControlsEnabled(false);
    }

    private void onPortraitClick(View view) {
        preferencesEditor.putInt("SELECTED_ROTATION", ROTATION_PORTRAIT);
        preferencesEditor.commit();
        startService(serviceIntent);
        setControlsEnabled(false);
    }

    /**
     * stopService leads to the service's onDestroy, which removes its fixed-orientation overlay.
     * This activity then adds the user-orientation overlay and re-enables the rotation buttons.
     */
    private void onStopClick(View view) {
        stopService(serviceIntent);
        showOverlay();
        setControlsEnabled(true);
    }

    /**
     * System.exit ends the whole process, the service included, so the flag and notifications are
     * reset here first.
     */
    private void onKillServiceClick(View view) {
        serviceRunning = false;

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(SensorService.NOTIFICATION_ID);
            nm.cancelAll();
        }
        System.exit(0);
    }

    /**
     * Callback passed to MobileAds.initialize; it ignores the status it receives.
     */
    private static void onInitializationComplete(InitializationStatus initializationStatus) {
    }

    /**
     * API 26+ uses TYPE_APPLICATION_OVERLAY for app overlays and older versions use
     * TYPE_SYSTEM_OVERLAY. The result is also stored in overlayType.
     */
    private int getOverlayType() {
        overlayType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        return overlayType;
    }

    /**
     * The rotation buttons and the stop button always take opposite states, so true means no lock
     * is active and only rotation choices are offered. The kill button stays enabled in both
     * states.
     */
    public void setControlsEnabled(boolean enabled) {
        landscapeButton.setEnabled(enabled);
        sensorButton.setEnabled(enabled);
        portraitButton.setEnabled(enabled);
        reversePotraitButton.setEnabled(enabled);
        reverseLandscapeButton.setEnabled(enabled);
        stopButton.setEnabled(!enabled);
    }

    /**
     * Back sends the task to the background instead of finishing the activity, so the screen keeps
     * its state.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The preferences and editor must exist before any listener set below can fire.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        // Sets up the rating prompt's conditions through the library's Config, then asks the
        // library to show its dialog if those conditions are met.
        RateThisApp.initialize(MainActivity.this,
                new Config(3, 5, Config.Operator.AND),
                Market.GOOGLE);
        RateThisApp.getInstance(MainActivity.this).showRateDialogIfNeeded(false);

        // When the overlay permission is missing, the user chooses between the settings page and
        // leaving the app. The dialog does not block, so the setup below continues while it is
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setTitle("Please read carefully..");

                builder.setMessage("This Application needs permissions to show over other apps to force rotation, do you want to grant them?");

                builder.setIcon(R.mipmap.ic_launcher);

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI opens the overlay-permission page for this app
                        // directly; 1234 is the request code passed with it.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1234);
                        dialog.cancel();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Declining ends the whole process.
                        System.exit(0);
                        dialogInterface.cancel();
                    }
                });

                builder.show();

            }
        }

        // An explicit intent reused for every start and stop, so all buttons address the same
        // service.
        serviceIntent = new Intent(this, SensorService.class);

        reverseLandscapeButton = (Button) findViewById(R.id.buttonReverseLandscape);
        reverseLandscapeButton.setOnClickListener((View view) -> onReverseLandscapeClick(view));

        reversePotraitButton = (Button) findViewById(R.id.buttonReversePotrait);
        reversePotraitButton.setOnClickListener((View view) -> onReversePortraitClick(view));

        landscapeButton = (Button) findViewById(R.id.buttonLandscape);
        landscapeButton.setOnClickListener((View view) -> onLandscapeClick(view));

        sensorButton = (Button) findViewById(R.id.buttonSensor);
        sensorButton.setOnClickListener((View view) -> onSensorClick(view));

        portraitButton = (Button) findViewById(R.id.buttonPotrait);
        portraitButton.setOnClickListener((View view) -> onPortraitClick(view));

        stopButton = (Button) findViewById(R.id.buttonStop);
        stopButton.setOnClickListener((View view) -> onStopClick(view));

        killServiceButton = (Button) findViewById(R.id.kill_service);
        killServiceButton.setOnClickListener((View view) -> onKillServiceClick(view));

        notificationCheckBox = (CheckBox) findViewById(R.id.checkBoxNotification);

        if (notificationCheckBox != null) {
            // The checkbox starts checked when the key was never saved, matching the service's
            // default of true. Each change is committed at once and takes effect on the service's
            // next start.
            notificationCheckBox.setChecked(preferences.getBoolean("showNotifChecked", true));
            notificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    preferencesEditor.putBoolean("showNotifChecked", b);
                    preferencesEditor.commit();
                }
            });
        }
        // Reflects a lock started earlier in this process: while the service runs, only stop is
        // enabled.
        setControlsEnabled(!serviceRunning);

        versionView = (TextView) findViewById(R.id.version);
        try {
            // The label is v followed by versionName, so 2.1 becomes v2.1. If the package lookup
            // fails, the label keeps its layout text.
            String version = "v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MobileAds.initialize(MainActivity.this, (InitializationStatus initializationStatus) -> {
            MainActivity.onInitializationComplete(initializationStatus);
        });

        //Liste des IDs des appareils test
        List<String> testDeviceIds = new ArrayList();
        testDeviceIds.add("48BBDA984A60556DF92E71848026708C");
        testDeviceIds.add("D894DAD93BB3E2B543D5FD42540B0205");
        testDeviceIds.add("B1E4B9A516DA8B3DFCF04E7C6ABF607F");
        testDeviceIds.add("3708DFD94B54B9A3C0BF1F1DD17543CD");
        testDeviceIds.add("8F38E5F7B620E0F12BE04DCFF75E1A3C");

        // Requests from the listed devices receive test ads. The configuration is set before
        // loadAd, so it already applies to this request.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();

        MobileAds.setRequestConfiguration(configuration);
        adView2 = findViewById(R.id.adsBacks);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The ad view may be absent from the layout, so each use of it is null-checked.
        if (adView2 != null)
            adView2.loadAd(adRequest);
        if (adView2 != null) {
            // Every listener method is empty, so ad events do not change the screen.
            adView2.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                }
            });
        }
    }

    /**
     * The ad view follows the activity lifecycle: it is paused, resumed and destroyed along with
     * the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView2 != null)
            adView2.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView2 != null)
            adView2.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView2 != null)
            adView2.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
