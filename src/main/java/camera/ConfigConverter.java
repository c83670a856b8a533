package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.File;
import java.net.HttpURLConnection;

import storage.PreferenceStore;

/**
 * Small helpers that several files share: error text for a failed call, view lookups for the
 * hand-written bindings, the screen encoder settings as the engine takes them, and the app-log
 * client's and image code's set-up helpers.
 */
public final class ConfigConverter {
    private ConfigConverter() {}

    public static String toErrorMessage(String fallback, Throwable error) {
        String detail = error instanceof retrofit2.HttpException
                ? "HTTP " + ((retrofit2.HttpException) error).code() : error.getMessage();
        return detail == null || detail.trim().isEmpty() ? fallback : fallback + "（" + detail + "）";
    }

    /** The view with this id under root, as a view binding looks it up. */
    public static android.view.View findChildViewById(android.view.View root, int id) {
        return root.findViewById(id);
    }

    /** The encoder settings as the list that RTCEngineEx.setVideoEncoderConfig takes. */
    public static com.ss.bytertc.engine.VideoEncoderConfig[] toEncoderConfigs(com.ss.bytertc.engine.VideoEncoderConfig config) {
        return new com.ss.bytertc.engine.VideoEncoderConfig[] {config};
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
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE;
    }
}
