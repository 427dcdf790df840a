/*
 * Robolectric tests for the light service and its launcher activity. They check that the launcher
 * toggles the service, that the first reported flash camera is turned on and turned off again on
 * destroy, and that later cameras are ignored. They also check that the notification appears
 * without any camera and is posted and cancelled through the pre-Android-8 path.
 */
package com.obrolia.iconlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TimeIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    // A flash camera on the device, its torch off.
    static void addFlashCamera(CameraManager cameraManager, String cameraId) throws Exception {
        // FLASH_INFO_AVAILABLE set to true is what marks the camera as having a flash.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera(cameraId, characteristics);
        cameraManager.setTorchMode(cameraId, false);
    }

    @Test
    public void iconTapTurnsTheLightOnAndNotificationTapTurnsItOff() throws Exception {
        addFlashCamera(cameraManager, "0");
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Peek leaves the intent queued and only inspects which component was started.
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals(TimeIntentService.class.getName(), started.getComponent().getClassName());
        ServiceController<TimeIntentService> service = Robolectric.buildService(TimeIntentService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Icon Light", shadowOf(notification).getContentTitle());
        cameraManager.setTorchMode("0", false); // the device reports the torch state to the new callback
        // The torch goes on only after the simulated report reaches the callback.
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));

        notification.contentIntent.send();
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The second launch stopped the running service rather than starting another.
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        // The list still holds only the first start, so the second launch started nothing.
        assertEquals(1, shadowOf(app).getAllStartedServices().size());
        service.destroy();
        // Destroy must turn the claimed torch off and remove the notification.
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void onlyTheFirstReportedFlashCameraIsTurnedOnAndThenOff() throws Exception {
        addFlashCamera(cameraManager, "0");
        addFlashCamera(cameraManager, "1");
        // No startCommand is needed here, since the torch turns on in the next lines from create
        // alone.
        ServiceController<TimeIntentService> service = Robolectric.buildService(TimeIntentService.class).create();
        cameraManager.setTorchMode("0", false);
        // This report arrives after the ready flag was cleared by the report for "0", so torch 1
        // stays off.
        cameraManager.setTorchMode("1", false);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertFalse(shadowOf(cameraManager).getTorchMode("1"));
        service.destroy();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void withoutAFlashCameraTheServiceStillShowsItsNotification() {
        ServiceController<TimeIntentService> service = Robolectric.buildService(TimeIntentService.class).create();
        assertEquals(1, shadowOf(notificationManager).size());
        service.destroy();
        // With no camera reported, cameraId is never set and stays null after destroy.
        assertNull(service.get().cameraId);
    }

    @Test
    public void belowAndroid8TheCompatNotifierPostsAndCancelsTheNotification() {
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK_INT to 25 makes the service take its pre-Android-8 notification path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            ServiceController<TimeIntentService> service = Robolectric.buildService(TimeIntentService.class).create();
            // On that path the notification is posted under tag "Icon Light" with id 1.
            Notification notification = shadowOf(notificationManager).getNotification("Icon Light", 1);
            assertEquals("Icon Light", shadowOf(notification).getContentTitle());
            assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            service.destroy();
            assertNull(shadowOf(notificationManager).getNotification("Icon Light", 1));
        } finally {
            // Restores the real SDK level so later tests in the same JVM are not affected.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
