/*
 * Drives one full icon-tap, notification-tap cycle under Robolectric and prints the notification
 * title and torch 0 state after each step; it asserts nothing and only shows the flow.
 */
package com.obrolia.iconlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

// Starts the app under Robolectric, which plays the device: mvn -q test -Dtest=Launcher
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Reads only the first posted notification, and queries the torch of camera "0" alone.
     */
    private void show(String step) {
        List<Notification> shown = shadowOf(notificationManager).getAllNotifications();
        String title = shown.isEmpty() ? "no notification" : "notification \"" + shadowOf(shown.get(0)).getContentTitle() + "\"";
        System.out.println("== " + step + ": " + title + ", torch 0 " + (shadowOf(cameraManager).getTorchMode("0") ? "on" : "off"));
    }

    @Test
    public void run() throws Exception {
        // Sends Android Log output, including the app's own log lines, to standard output next to
        // the step lines.
        ShadowLog.stream = System.out;
        // The flash camera must exist, with its torch off, before the service starts so that it
        // has a camera to report.
        TimeIntentServiceTest.addFlashCamera(cameraManager, "0");
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        show("icon tapped");
        // Robolectric only records the start request, so the service is built from the peeked
        // intent and then created and started by hand with flags 0 and start id 1.
        ServiceController<TimeIntentService> service = Robolectric.buildService(TimeIntentService.class, shadowOf(app).peekNextStartedService()).create().startCommand(0, 1);
        show("service started");
        cameraManager.setTorchMode("0", false); // a device reports each flash camera's torch state to a new callback
        show("device reported torch 0 off");
        // Sending the PendingIntent only records an activity start, so the next line builds that
        // activity, which runs the toggle again and stops the service.
        shadowOf(service.get()).getLastForegroundNotification().contentIntent.send();
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        show("notification tapped");
        // Destroy runs the service's teardown, after which the torch and notification state are
        // printed one last time.
        service.destroy();
        show("service destroyed");
    }
}
