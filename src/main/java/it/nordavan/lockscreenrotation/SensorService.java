/*
 * Service that holds the screen orientation chosen in MainActivity. Each start checks the overlay
 * permission, reads SELECTED_ROTATION from the default preferences and adds an empty, untouchable
 * overlay window whose screenOrientation requests the matching orientation. It also sets the
 * shared serviceRunning flag and, unless showNotifChecked is false, posts an ongoing notification
 * that reopens the main screen. Stopping the service removes the overlay and cancels the
 * notifications, which releases the lock.
 */
package it.nordavan.lockscreenrotation;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class SensorService extends Service {

    /**
     * The id used both to post and to cancel the lock notification. MainActivity cancels with this
     * same field, so both sides must keep using it.
     */
    public static int NOTIFICATION_ID;
    /**
     * The overlay from the most recent start, which is the one onDestroy removes.
     */
    private LinearLayout overlayLayout;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private SharedPreferences preferences;
    /**
     * The notification title and icon, both set by the switch in onStartCommand.
     */
    private String rotationLabel = null;
    private int overlayType, iconResId;

    /**
     * The channel id Test must equal the id given to the notification builder. Creating a channel
     * whose id already exists does not add a second channel, so this can run before every
     * notification.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "test channel";
            String description = "test channel notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("Test", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Each show method builds the same empty, non-touchable, non-focusable window and differs only
     * in screenOrientation, which here is fixed landscape. While the window is attached, the
     * system rotates the display to meet that request. The window manager is kept so onDestroy can
     * remove the view.
     */
    private void showLandscapeOverlay() {
        overlayLayout = new LinearLayout(getApplicationContext());

        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        windowManager = (WindowManager) getApplicationContext().getSystemService(getApplicationContext().WINDOW_SERVICE);
        if (windowManager != null)
            windowManager.addView(overlayLayout, layoutParams);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same overlay as the landscape one, but requesting fixed portrait.
     */
    private void showPortraitOverlay() {
        overlayLayout = new LinearLayout(getApplicationContext());

        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowManager = (WindowManager) getApplicationContext().getSystemService(getApplicationContext().WINDOW_SERVICE);
        if (windowManager != null)
            windowManager.addView(overlayLayout, layoutParams);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests landscape turned the other way round.
     */
    private void showReverseLandscapeOverlay() {

        overlayLayout = new LinearLayout(getApplicationContext());

        layoutParams = new WindowManager.LayoutParams(

                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        windowManager = (WindowManager) getApplicationContext().getSystemService(getApplicationContext().WINDOW_SERVICE);
        if (windowManager != null)
            windowManager.addView(overlayLayout, layoutParams);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests portrait turned upside down.
     */
    private void showReversePortraitOverlay() {

        overlayLayout = new LinearLayout(getApplicationContext());

        layoutParams = new WindowManager.LayoutParams(

                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        windowManager = (WindowManager) getApplicationContext().getSystemService(getApplicationContext().WINDOW_SERVICE);
        if (windowManager != null)
            windowManager.addView(overlayLayout, layoutParams);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * SCREEN_ORIENTATION_SENSOR lets the physical sensor pick the orientation even when the user
     * has turned auto-rotate off.
     */
    private void showSensorOverlay() {
        // Displays new view over the main one

        overlayLayout = new LinearLayout(getApplicationContext());

        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        windowManager = (WindowManager) getApplicationContext().getSystemService(getApplicationContext().WINDOW_SERVICE);
        if (windowManager != null)
            windowManager.addView(overlayLayout, layoutParams);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is prepared here. Each onStartCommand reads the preference afresh, so a new choice
     * takes effect on the next start.
     */
    @Override
    public void onCreate() {
    }

    /**
     * Same choice as in MainActivity: TYPE_APPLICATION_OVERLAY on API 26+, TYPE_SYSTEM_OVERLAY
     * before that.
     */
    private int getOverlayType() {

        overlayType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        return overlayType;
    }

    @Override
    public void onDestroy() {
        // Clears the running flag so MainActivity enables the rotation buttons on its next
        // onCreate. Removing the overlay ends the forced orientation.
        MainActivity.serviceRunning = false;
        // getParent is null if the view was never attached, as happens when windowManager was
        // null.
        if (overlayLayout != null && overlayLayout.getParent() != null)
            windowManager.removeView(overlayLayout);
        // cancelAll also clears notifications posted under any other id.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
            nm.cancelAll();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the draw-over-other-apps permission adding the overlay throws, so nothing is
        // locked and the service stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Toast.makeText(this, "permission to draw over other apps missing", Toast.LENGTH_LONG).show();
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        // The flag is set before the switch, so it stays true even when the stored value matches
        // no case.
        MainActivity.serviceRunning = true;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to ROTATION_SENSOR, which is 0, when nothing was saved. For example, after
        // the landscape button 2 is read, so case 2 adds the landscape overlay and titles the
        // notification lock landscape.
        int selectedRotation = preferences.getInt("SELECTED_ROTATION", MainActivity.ROTATION_SENSOR);
        switch (selectedRotation) {
            case 0: {
                showSensorOverlay();
                rotationLabel = "lock sensor";
                iconResId = R.drawable.arrow_sensor;
                break;
            }
            case 1: {
                showPortraitOverlay();
                rotationLabel = "lock potrait";
                iconResId = R.drawable.arrow_portrait;
                break;
            }
            case 2: {
                showLandscapeOverlay();
                rotationLabel = "lock landscape";
                iconResId = R.drawable.arrow_landscape;
                break;
            }
            case 3: {
                showReversePortraitOverlay();
                rotationLabel = "lock reverse potrait";
                iconResId = R.drawable.arrow_rportrait;
                break;
            }
            case 4: {
                showReverseLandscapeOverlay();
                rotationLabel = "lock reverse landscape";
                iconResId = R.drawable.arrow_rlandscape;
                break;
            }
            // A value outside 0 to 4 adds no overlay, and rotationLabel and iconResId keep
            // whatever values they had before.
            default: {
                Toast.makeText(this, "nessuna selezione", Toast.LENGTH_LONG).show();
            }
        }
        // A missing key counts as true, matching the checkbox default in MainActivity.
        if (preferences.getBoolean("showNotifChecked", true))
            showNotification(rotationLabel, "open app to manage", iconResId, NOTIFICATION_ID);
        // START_STICKY lets the system restart the service after killing it. The restart calls
        // this method again, which re-reads the preference and adds the overlay anew.
        return Service.START_STICKY;
    }

    /**
     * The NOTIFICATION_ID parameter hides the static field of the same name. notify replaces any
     * earlier notification posted with the same id.
     */
    public void showNotification(String title, String message, int iconID, int NOTIFICATION_ID) {
        // Prepare intent which is triggered if the
        // notification is selected

        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pIntent;
        // FLAG_IMMUTABLE is passed on API 28+ and no flags on older versions. Request code 0 with
        // an equal intent yields the same PendingIntent on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        else
            pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // Build notification
        createNotificationChannel();
        // The notification is ongoing with auto-cancel off, so neither a swipe nor a tap removes
        // it; it is cleared by the cancel calls in MainActivity or onDestroy. PRIORITY_DEFAULT
        // matches the channel's default importance.
        NotificationCompat.Builder noti = new NotificationCompat.Builder(this, "Test")
                .setSmallIcon(iconID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat NM = NotificationManagerCompat.from(this);
        NM.notify(NOTIFICATION_ID, noti.build());
    }

    /**
     * Returning null means the service cannot be bound; clients only start and stop it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
