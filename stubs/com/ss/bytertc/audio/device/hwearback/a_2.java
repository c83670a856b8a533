// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.audio.device.hwearback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Starts a service in the foreground where the platform requires it. */
public class a_2 {
    public static void v(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
