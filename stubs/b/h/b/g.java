// Stand-in for androidx.core's NotificationManagerCompat (obfuscated as b.h.b.g).
// Notifications go to the system NotificationManager; the side channel to
// notification-listener services is a plain stand-in, as no device here has one.
package b.h.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

public class g {
    public final Context a_5;
    public final NotificationManager b_4;

    public g(Context context) {
        this.a_5 = context;
        this.b_4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(a_2 task) {
        Log.w("g", "no notification side channel here; dropped " + task.tag + " " + task.id + " of " + task.packageName);
    }

    public static class a_2 {
        final String packageName;
        final int id;
        final String tag;

        public a_2(String packageName, int id, String tag, Notification notification) {
            this.packageName = packageName;
            this.id = id;
            this.tag = tag;
        }
    }
}
