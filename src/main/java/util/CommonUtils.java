/*
 * Static helpers that close a resource while ignoring failures and log a throwable as a warning.
 */
package util;

import android.util.Log;

import java.io.Closeable;

public final class CommonUtils {
    private CommonUtils() {}

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            // Any exception from close is swallowed.
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void logException(Throwable e) {
        Log.w("AppLog", e);
    }
}
