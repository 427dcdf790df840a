/*
 * Turns on the torch of the first camera reported after registration, while the service's shared
 * ready flag is set, and records that camera's id on the service.
 */
package app.camera.torch;

import android.hardware.camera2.CameraManager;

import com.obrolia.iconlight.TimeIntentService;

public class TorchStateCallback extends CameraManager.TorchCallback {
    private final TimeIntentService service;

    public TorchStateCallback(TimeIntentService service) {
        this.service = service;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        // 註冊後第一個回報的閃光燈就是要打開的那一個，之後的回報不再理會
        if (service.ready) {
            // Clearing the flag before setTorch means every later report is ignored, even one the
            // torch change itself may trigger.
            service.ready = false;
            service.cameraId = cameraId;
            service.setTorch(true);
        }
    }
}
