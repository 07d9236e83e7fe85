package unnamed;

/** kotlinx.coroutines' debug-mode switch (DebugKt.DEBUG), read through the library. */
public class BaseRecord2 {
    public static final boolean DEBUG = kotlinx.coroutines.DebugKt.getDEBUG();
}
