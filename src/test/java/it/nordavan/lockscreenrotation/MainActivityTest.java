/*
 * Robolectric tests that drive MainActivity through its buttons and checkbox, then run the
 * SensorService it asked to start and inspect the results through shadows: overlay windows in the
 * window manager, posted notifications, default shared preferences and toasts. A test clicks a
 * control first and calls runStartedService afterwards, because the activity only records a start
 * request and the service runs only when the test builds it. The static
 * MainActivity.serviceRunning and the overlay permission are shared across tests, so setUp resets
 * both before each one.
 */
package it.nordavan.lockscreenrotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order matters: a button's index is the value stored under SELECTED_ROTATION, and the
     * orientation, title and icon arrays in the rotation test are read by that same index.
     */
    private static final int[] ROTATION_BUTTONS = {R.id.buttonSensor, R.id.buttonPotrait, R.id.buttonLandscape,
            R.id.buttonReversePotrait, R.id.buttonReverseLandscape};

    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // A static flag can outlive a test, and one test sets it to true; left true, open() would
        // start with the rotation buttons disabled.
        MainActivity.serviceRunning = false;
        app = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Granting the permission by default means open() shows no dialog; only the permission
        // test turns it off.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The rotation buttons and Stop are always expected in opposite states, so one flag checks all
     * six.
     */
    private void assertRotationButtonsEnabled(MainActivity activity, boolean enabled) {
        for (int id : ROTATION_BUTTONS)
            assertEquals(enabled, activity.findViewById(id).isEnabled());
        assertEquals(!enabled, activity.findViewById(R.id.buttonStop).isEnabled());
    }

    /** Runs the service that MainActivity last started, as Android would. */
    private ServiceController<SensorService> runStartedService() {
        // Each call takes the oldest start request not yet taken, so every button click that
        // starts the service needs exactly one matching call, as the five-click loop shows.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SensorService.class.getName(), intent.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, the order Android
        // uses.
        return Robolectric.buildService(SensorService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Views are returned in the order they were added, and only TYPE_APPLICATION_OVERLAY ones are
     * kept, so the activity's own window is skipped.
     */
    private List<WindowManager.LayoutParams> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<WindowManager.LayoutParams> overlays = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                overlays.add(params);
        }
        return overlays;
    }

    private int lastOverlayOrientation() {
        List<WindowManager.LayoutParams> overlays = overlays();
        // Callers use this only after an overlay is expected; on an empty list get(-1) throws.
        return overlays.get(overlays.size() - 1).screenOrientation;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    @Test
    public void opensWithControlsForTheServiceStateAndBackMovesTaskBack() throws Exception {
        MainActivity activity = open();
        assertRotationButtonsEnabled(activity, true);
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxNotification)).isChecked());
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("v" + versionName, ((TextView) activity.findViewById(R.id.version)).getText().toString());

        // Back must send the task behind others without finishing the activity.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());

        // open() reads the flag when the activity is set up, so with it true the rotation buttons
        // start disabled and Stop starts enabled.
        MainActivity.serviceRunning = true;
        assertRotationButtonsEnabled(open(), false);
    }

    @Test
    public void asksForTheOverlayPermissionOnlyWithoutIt() {
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's follow-up work is posted to the main looper, so it must run before the
        // started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());

        // Back from the settings without the permission: nothing is locked and Stop still works.
        activity.findViewById(R.id.buttonSensor).performClick();
        // Without the permission the service stops itself instead of adding an overlay.
        assertTrue(shadowOf(runStartedService().get()).isStoppedBySelf());
        activity.findViewById(R.id.buttonStop).performClick();
        assertTrue(overlays().isEmpty());
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertRotationButtonsEnabled(activity, true);
    }

    @Test
    public void eachRotationButtonLocksItsOrientationWithItsNotification() {
        int[] orientations = {ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE};
        String[] titles = {"lock sensor", "lock potrait", "lock landscape", "lock reverse potrait",
                "lock reverse landscape"};
        int[] icons = {R.drawable.arrow_sensor, R.drawable.arrow_portrait, R.drawable.arrow_landscape,
                R.drawable.arrow_rportrait, R.drawable.arrow_rlandscape};
        MainActivity activity = open();
        for (int mode = 0; mode < 5; mode++) {
            // The previous click left the rotation buttons disabled and no Stop is pressed between
            // rounds, so they are re-enabled directly.
            activity.setControlsEnabled(true);
            activity.findViewById(ROTATION_BUTTONS[mode]).performClick();
            // The stored value is the button's index: for example buttonLandscape, index 2, stores
            // 2 and must yield SCREEN_ORIENTATION_LANDSCAPE.
            assertEquals(mode, preferences.getInt("SELECTED_ROTATION", -1));
            assertRotationButtonsEnabled(activity, false);

            runStartedService();
            assertTrue(MainActivity.serviceRunning);
            assertEquals(orientations[mode], lastOverlayOrientation());
            Notification notification = notifications().getNotification(SensorService.NOTIFICATION_ID);
            assertEquals(titles[mode], notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("open app to manage", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(icons[mode], notification.getSmallIcon().getResId());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void unknownRotationShowsToastAndAddsNoOverlay() {
        // 5 is one past the last index, 4; commit writes synchronously so the service reads both
        // values when it starts.
        preferences.edit().putInt("SELECTED_ROTATION", 5).putBoolean("showNotifChecked", false).commit();
        Robolectric.buildService(SensorService.class).create().startCommand(0, 1);
        assertEquals("nessuna selezione", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void uncheckedBoxIsStoredAndServicePostsNoNotification() {
        MainActivity activity = open();
        // The checkbox starts checked, so one click unchecks it and stores false.
        activity.findViewById(R.id.checkBoxNotification).performClick();
        assertFalse(preferences.getBoolean("showNotifChecked", true));

        activity.findViewById(R.id.buttonLandscape).performClick();
        runStartedService();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lastOverlayOrientation());
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void stopEndsTheServiceAndHandsRotationBackToTheUser() {
        MainActivity activity = open();
        activity.findViewById(R.id.buttonLandscape).performClick();
        ServiceController<SensorService> service = runStartedService();

        activity.findViewById(R.id.buttonStop).performClick();
        assertEquals(SensorService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // stopService is only recorded by the shadow, so onDestroy is run by hand before its
        // effects are checked.
        service.destroy();
        // The overlay is not removed: exactly one remains, and its orientation becomes
        // SCREEN_ORIENTATION_USER, which hands rotation back to the user.
        assertEquals(1, overlays().size());
        assertFalse(MainActivity.serviceRunning);
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, lastOverlayOrientation());
        assertRotationButtonsEnabled(activity, true);
    }
}
