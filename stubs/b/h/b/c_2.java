// Stand-in for androidx.core's notification action (obfuscated as b.h.b.c_2): a type only.
package b.h.b;

public class c_2 {
}
