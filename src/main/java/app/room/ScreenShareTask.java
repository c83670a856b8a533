/*
 * stopScreenShare posts a mode 0 instance on the main handler with a 3-second delay, and the
 * instance is removed once cleanup finishes. If it fires anyway, completeScreenStopCleanup returns
 * early unless stopPending is still set. run() keeps no state beyond mode, so the same instance
 * can be posted more than once.
 */
package app.room;

/**
 * 按 mode 分发的 Runnable：0 为停止屏幕共享后等待超时的兜底清理，其余直接调用 SDK 内部方法。
 */
public final class ScreenShareTask implements Runnable {
    public final int mode;

    public ScreenShareTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                android.util.Log.w("RTCEngineWrapper", "stopScreenShare: 等待 deviceState=2 超时(3s)，执行完整清理兜底");
                RtcEngineWrapper.INSTANCE.completeScreenStopCleanup();
                return;
            case 1: com.ss.bytertc.base.media.screen.RXScreenCaptureService.h(); return;
            case 2: com.ss.bytertc.base.media.screen.RXScreenCaptureService.b(); return;
            case 3: com.ss.bytertc.base.media.screen.RXScreenCaptureService.e(); return;
            default: com.ss.bytertc.engine.ui.VideoFrameRender.d();
        }
    }
}
