package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.File;
import java.net.HttpURLConnection;

import storage.PreferenceStore;

/**
 * Error text for a failed call: the fallback text, with the failure's own message when it has one.
 */
public final class ConfigConverter {
    private ConfigConverter() {}

    public static String toErrorMessage(String fallback, Throwable error) {
        String detail = error instanceof retrofit2.HttpException
                ? "HTTP " + ((retrofit2.HttpException) error).code() : error.getMessage();
        return detail == null || detail.trim().isEmpty() ? fallback : fallback + "（" + detail + "）";
    }

    /** Set once the SDK's one-time set-up has run (AppLogInitTask). */
    public static volatile boolean initialized;

    public static synchronized void initialize() {
        initialized = true;
    }

    /** The app sets no proxy, so a connection is used as opened. */
    public static void applyProxy(HttpURLConnection connection) {
    }

    public static PreferenceStore create(Context context) {
        return new PreferenceStore(context.getApplicationContext());
    }

    /** The file of that name in the directory, or null when there is none. */
    public static File resolveFile(String directory, String name) {
        File file = new File(directory, name);
        return file.exists() ? file : null;
    }

    public static boolean isHardwareConfig(Bitmap.Config config) {
        return Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE;
    }
}
