// Stand-in for androidx.core's notification people helpers (obfuscated as b.h.b.e).
package b.h.b;

import java.util.ArrayList;
import java.util.List;

public class e {
    // Both lists as one; where either is null, the other.
    public static List<String> a(List<String> first, List<String> second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        List<String> all = new ArrayList<>(first);
        all.addAll(second);
        return all;
    }

    // The people as strings. This person type carries no uri or name, so each one is empty.
    public static List<String> b(List<h> people) {
        if (people == null) {
            return null;
        }
        List<String> result = new ArrayList<>(people.size());
        for (int i = 0; i < people.size(); i++) {
            result.add("");
        }
        return result;
    }
}
