// Stand-in for androidx.core's NotificationCompat.Builder text limit (obfuscated as b.h.b.d).
package b.h.b;

public class d {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public static CharSequence a(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }
}
