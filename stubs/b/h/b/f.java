// Stand-in for androidx.core's notification bundle helpers (obfuscated as b.h.b.f).
package b.h.b;

import android.app.RemoteInput;
import android.os.Bundle;

public class f {
    // Each remote input as a Bundle; null for null.
    public static Bundle[] a(RemoteInput[] inputs) {
        if (inputs == null) {
            return null;
        }
        Bundle[] bundles = new Bundle[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            RemoteInput input = inputs[i];
            Bundle bundle = new Bundle();
            bundle.putString("resultKey", input.getResultKey());
            bundle.putCharSequence("label", input.getLabel());
            bundle.putCharSequenceArray("choices", input.getChoices());
            bundle.putBoolean("allowFreeFormInput", input.getAllowFreeFormInput());
            bundle.putBundle("extras", input.getExtras());
            bundles[i] = bundle;
        }
        return bundles;
    }
}
