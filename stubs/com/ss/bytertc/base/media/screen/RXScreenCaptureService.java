// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.base.media.screen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The screen-capture foreground service. It captures nothing: a start command keeps it running and
 * command 9 stops it.
 */
public class RXScreenCaptureService extends Service {
    public static final String EXTRA_COMMAND = "rx_screen_capture_command";
    public static final int COMMAND_STOP = 9;

    /** An intent for this service carrying the command code and, when given, the extras of {@code extras}. */
    public static Intent getServiceIntent(Context context, int command, Intent extras) {
        Intent intent = new Intent(context, RXScreenCaptureService.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_COMMAND, command);
        return intent;
    }

    public static void b() {
    }

    public static void e() {
    }

    public static void h() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra(EXTRA_COMMAND, 0) == COMMAND_STOP) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
