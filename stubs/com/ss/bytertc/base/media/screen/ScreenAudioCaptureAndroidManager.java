// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.base.media.screen;

import android.media.projection.MediaProjection;

public class ScreenAudioCaptureAndroidManager {
    public static void a(ScreenAudioCaptureAndroidManager manager, MediaProjection projection) {
    }
}
