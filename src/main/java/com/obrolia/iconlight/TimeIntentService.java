/*
 * Keeps a persistent notification up while the service runs and switches the camera torch through
 * the platform CameraManager. onCreate fetches the notification and camera managers, registers a
 * TorchStateCallback built with this service on a main-thread Handler, and then posts a
 * notification that opens MainActivity. On API 26 and up it creates the silent low-importance
 * channel "default" and calls startForeground with id 1. Below 26 it assembles a
 * Notification.Builder step by step and posts it through compatNotifier with the app name as tag
 * and id 1. onDestroy takes the notification down by the path matching the platform version and
 * turns the torch off through setTorch, which does nothing while cameraId is null.
 */
package com.obrolia.iconlight;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import b.h.b.c_2;
import b.h.b.d;
import b.h.b.e;
import b.h.b.f;
import b.h.b.g;
import b.h.b.h;

import app.camera.torch.TorchStateCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class TimeIntentService extends Service {
    /**
     * Set to true in onCreate before the torch check at the end of onCreate.
     */
    public boolean ready;
    /**
     * Camera whose torch setTorch switches; null makes setTorch skip the camera call.
     */
    public String cameraId;
    public CameraManager cameraManager;
    public NotificationManager notificationManager;
    /**
     * Assigned only on the pre-26 path of onCreate, and onDestroy reads it only on that same path.
     */
    public g compatNotifier;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("debug", "onCreate");
        ready = true;
        this.notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        // onCreate runs on the main thread, so this Handler delivers torch callbacks there.
        cameraManager.registerTorchCallback(new TorchStateCallback(this), new Handler());

        String CHANNEL_ONE_ID = getApplication().getString(R.string.app_name);
        Context context = getApplicationContext();
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClassName(context.getPackageName(), MainActivity.class.getName());
        // NEW_TASK with CLEAR_TASK makes a tap on the notification start MainActivity in a fresh
        // task, clearing any existing one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channel ids must match the one passed to the builder below; IMPORTANCE_LOW together
            // with setSound(null, null) keeps the notification silent.
            NotificationChannel notificationChannel = new NotificationChannel("default", CHANNEL_ONE_ID, NotificationManager.IMPORTANCE_LOW);
            // The description is the creation time in milliseconds.
            notificationChannel.setDescription(String.valueOf(System.currentTimeMillis()));
            notificationChannel.enableVibration(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setShowBadge(true);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon2);
            // With no NotificationManager there is no channel and startForeground is never called,
            // so the service is not promoted to the foreground.
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
                // The channel must exist before startForeground posts a notification on it, hence
                // createNotificationChannel runs first.
                Notification notification = new Notification.Builder(getApplication(), "default")
                        .setContentTitle(context.getString(R.string.app_name))
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setLargeIcon(bitmap)//圖示
                        .setContentText("")
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(context.getString(R.string.app_name))
                        .build();
                // Plain assignment replaces every flag the builder set, so the FLAG_AUTO_CANCEL
                // from setAutoCancel(true) is dropped and only FLAG_ONGOING_EVENT remains.
                notification.flags = Notification.FLAG_ONGOING_EVENT;//開啟此通知不可清除通知
                startForeground(1, notification);
                }
            } else
            {
                ArrayList<c_2> mActions = new ArrayList<>();
                ArrayList<h> mPeople = new ArrayList<>();
                ArrayList<c_2> mInvisibleActions = new ArrayList<>();
                // This Notification only holds default values that the builder chain below copies
                // field by field.
                Notification notification = new Notification();
                notification.when = System.currentTimeMillis();
                notification.audioStreamType = Notification.STREAM_DEFAULT;
                List<String> mUsers = new ArrayList();
                notification.icon = R.drawable.ic_stat_name;
                CharSequence mContentTitle = d.a(context.getString(R.string.app_name));
                CharSequence mContentText = d.a(context.getString(R.string.app_name));
                notification.when = System.currentTimeMillis();
                // With flags at FLAG_AUTO_CANCEL (16), the chain below computes setOngoing from
                // bit 2 as false, setOnlyAlertOnce from bit 8 as false and setAutoCancel from bit
                // 16 as true.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.tickerText = d.a(context.getString(R.string.app_name));
                this.compatNotifier = new g(context);
                Bundle extras = new Bundle();
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= 26) {
                    builder = new Notification.Builder(context, (String)null);
                } else {
                    builder = new Notification.Builder(context);
                }
                //在這裡builder是一種類似接龍手法，每一次的return回來都是一個builder
                builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults).setContentTitle(mContentTitle).setContentText(mContentText).setContentInfo(null).setContentIntent(pendingIntent).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setLargeIcon((Bitmap)null).setNumber(0).setProgress(0, 0, false);
                builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_DEFAULT);
                Iterator<c_2> actionIterator = mActions.iterator();

                // Each action's options go both into its extras bundle and, where the API level
                // has the setter (24, 28, 29), onto the builder, so older platforms still carry
                // the values.
                while(actionIterator.hasNext()) {
                    c_2 action = actionIterator.next();
                    Bundle actionExtras;
                    int APILevel = Build.VERSION.SDK_INT;
                    Objects.requireNonNull(action);
                    Notification.Action.Builder actionBuilder = new Notification.Action.Builder(null, null, null);
                    actionExtras = new Bundle();
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    if (APILevel >= 24) {
                        actionBuilder.setAllowGeneratedReplies(false);
                    }

                    actionExtras.putInt("android.support.action.semanticAction", 0);
                    if (APILevel >= 28) {
                        actionBuilder.setSemanticAction(0);
                    }

                    if (APILevel >= 29) {
                        actionBuilder.setContextual(false);
                    }

                    actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                    actionBuilder.addExtras(actionExtras);
                    builder.addAction(actionBuilder.build());
                }

                Bundle extras1;
                int version = Build.VERSION.SDK_INT;
                // setShowWhen(true) displays the timestamp from setWhen; VISIBILITY_PRIVATE hides
                // the content on a secure lock screen.
                builder.setShowWhen(true);
                builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
                builder.setCategory(null).setColor(Notification.COLOR_DEFAULT).setVisibility(Notification.VISIBILITY_PRIVATE).setPublicVersion(null).setSound(notification.sound, notification.audioAttributes);
                // Below API 28 the user strings come from combining mPeople and mUsers through e;
                // from 28 on, people are added as Person objects further down instead.
                if (version < 28) {
                    mUsers = e.a(e.b(mPeople), mUsers);
                }

                if (mUsers != null && !mUsers.isEmpty()) {
                    Iterator<String> userIterator = mUsers.iterator();

                    while(userIterator.hasNext()) {
                        String person = userIterator.next();
                        builder.addPerson(person);
                    }
                }

                // Invisible actions are written as bundles keyed by their index as a string ("0",
                // "1", ...) under invisible_actions, into both ieReservedExtras and its copy
                // ieActionsBundle; the copy ends up in extras.
                if (mInvisibleActions.size() > 0) {
                    extras1 = new Bundle();
                    Bundle actionExtras = extras1.getBundle("android.car.EXTENSIONS");
                    Bundle ieReservedExtras = actionExtras == null ? new Bundle() : actionExtras;
                    Bundle ieActionsBundle = new Bundle(ieReservedExtras);
                    Bundle invisibleActionsBundle = new Bundle();

                    for(int i = 0; i < mInvisibleActions.size(); ++i) {
                        String key = Integer.toString(i);
                        c_2 invisibleAction = mInvisibleActions.get(i);
                        Bundle actionBundle = new Bundle();
                        Objects.requireNonNull(invisibleAction);
                        actionBundle.putInt("icon", 0);
                        actionBundle.putCharSequence("title", null);
                        actionBundle.putParcelable("actionIntent", null);
                        Bundle actionBundleExtras = new Bundle();
                        actionBundleExtras.putBoolean("android.support.allowGeneratedReplies", false);
                        actionBundle.putBundle("extras", actionBundleExtras);
                        actionBundle.putParcelableArray("remoteInputs", f.a(null));
                        actionBundle.putBoolean("showsUserInterface", false);
                        actionBundle.putInt("semanticAction", 0);
                        invisibleActionsBundle.putBundle(key, actionBundle);
                    }

                    ieReservedExtras.putBundle("invisible_actions", invisibleActionsBundle);
                    ieActionsBundle.putBundle("invisible_actions", invisibleActionsBundle);
                    extras1.putBundle("android.car.EXTENSIONS", ieReservedExtras);
                    extras.putBundle("android.car.EXTENSIONS", ieActionsBundle);
                } else {
                    extras1 = null;
                }

                int version1 = Build.VERSION.SDK_INT;
                // From API 24 the extras go on through setExtras here; below 24 the extras bundle
                // is applied just before build instead.
                if (version1 >= 24) {
                    builder.setExtras(extras1).setRemoteInputHistory((CharSequence[])null);
                }

                // These builder setters exist only from API 26.
                if (version1 >= 26) {
                    builder.setBadgeIconType(Notification.BADGE_ICON_NONE).setSettingsText(null).setShortcutId(null).setTimeoutAfter(0L).setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
                    if (!TextUtils.isEmpty(null)) {
                        builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
                    }
                }

                // Person objects and their builder exist only from API 28, which is why the lower
                // levels add plain strings.
                if (version1 >= 28) {
                    Iterator<h> personIterator = mPeople.iterator();

                    while(personIterator.hasNext()) {
                        h person = personIterator.next();
                        Objects.requireNonNull(person);
                        builder.addPerson(new Person.Builder().setName(null).setIcon(null).setUri(null).setKey(null).setBot(false).setImportant(false).build());
                    }
                }

                int version2 = Build.VERSION.SDK_INT;
                // Bubble metadata and system-generated contextual actions exist only from API 29.
                if (version2 >= 29) {
                    builder.setAllowSystemGeneratedContextualActions(true);
                    builder.setBubbleMetadata(null);
                }

                b.h.b.a_2.B();
                if (version2 < 24) {
                    builder.setExtras(extras);
                }

                // Building after the last setter matters: later builder changes would not reach
                // this notification.
                notification = builder.build();
                // Assignment leaves FLAG_ONGOING_EVENT as the only flag, replacing the auto-cancel
                // flag applied through the builder.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                g notifier = compatNotifier;
                String appName = context.getString(R.string.app_name);
                Objects.requireNonNull(notifier);
                boolean useSideChannel = false;
                extras1 = notification.extras;
                // The useSideChannel boolean in the built notification's extras picks between
                // handing a g.a_2 record to the notifier, followed by a cancel, and a direct
                // notify.
                if (extras1 != null && extras1.getBoolean("android.support.useSideChannel")) {
                    useSideChannel = true;
                }

                if (useSideChannel) {
                    notifier.a(new g.a_2(notifier.a_5.getPackageName(), 1, appName, notification));
                    notifier.b_4.cancel(appName, 1);
                } else {
                    // Tag app name with id 1 is the same pair onDestroy cancels on this path.
                    notifier.b_4.notify(appName, 1, notification);
                }
            }

        if(!ready)
            setTorch(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("debug", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d("debug", "onDestroy");
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.cancel(R.string.app_name);
        } else {
            // 通知以應用名稱為tag、id為1發出
            compatNotifier.b_4.cancel(getString(R.string.app_name), 1);
        }
        // Runs before super.onDestroy so the torch is turned off while the service is still alive.
        setTorch(false);
        super.onDestroy();
    }

    /**
     * Each call logs the current cameraId at error level, even when it is null.
     */
    public final void setTorch(boolean enabled) {
        Log.e("id", "cameraId=" + cameraId);

        if (cameraId != null) {
            /*设置闪光灯开关*/
            try {
                // setTorchMode targets the camera with the id held in cameraId; on
                // CameraAccessException the trace is printed and the torch state is left as it
                // was, with no error returned to the caller.
                cameraManager.setTorchMode(cameraId, enabled);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
