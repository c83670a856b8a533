package fdcheck;

import java.io.File;

/**
 * The shared count of this process's open file descriptors, re-counted from fdDirectory now and
 * then (guarded by LOCK).
 */
public final class FdLimitState {
    public static final Object LOCK = new Object();
    public static final File fdDirectory = new File("/proc/self/fd");
    public static int checkCount;
    public static long lastCheckTime;
    public static boolean belowLimit = true;

    private FdLimitState() {}
}
