package crash;

import android.content.Context;

/** The shared crash uploader, made on first use. */
public final class CrashUploader {
    public static CrashUploader instance;
    public final Context context;

    public CrashUploader(Context context) {
        this.context = context;
    }
}
