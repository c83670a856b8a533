package app.profiles;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The profile write that MultiTaskRunnable kind 5 posts after its delay (kind 0): writes the
 * app's profile on a background thread that ends when done.
 */
public final class DelayedProfileTask implements Runnable {
    public final Context context;
    public final int kind;

    public DelayedProfileTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>())
                .execute(() -> ProfileInstaller.writeProfile(context));
    }
}
