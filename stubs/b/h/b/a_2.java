// Stand-in for androidx.core's notification compat internals (obfuscated as b.h.b.a_2).
// The service calls B() and uses no result from it, so it does nothing here.
package b.h.b;

public class a_2 {
    public static void B() {
    }
}
