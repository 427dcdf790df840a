// Stand-in for androidx.core's notification person (obfuscated as b.h.b.h): a type only.
package b.h.b;

public class h {
}
