/*
 * Launcher activity that works as an on/off toggle for the light service and shows no screen of
 * its own.
 */
package com.obrolia.iconlight;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 圖示或通知再點一次就關燈：服務在跑就停掉，否則啟動
        Intent serviceIntent = new Intent(this, TimeIntentService.class);
        // stopService returns true only when a running service was stopped, so the start branch
        // runs only when none was running.
        if (!stopService(serviceIntent)) {
            // From API 26 a service started while the app is in the background must be a
            // foreground start.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        }
        finish();
    }
}
