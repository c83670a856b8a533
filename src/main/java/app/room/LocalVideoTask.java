/*
 * Wraps one of three RTC engine notifications as a no-argument Kotlin function so it can be run
 * later. invoke() runs perform() and returns Unit. The kind chosen at construction selects the log
 * line that is written and the numbered RoomActionRunnable that is posted to the room activity's
 * UI thread. Every branch reads holder.activity when the task runs, not when it is built, and does
 * nothing if it is null. A task that fires after the activity reference was cleared is therefore a
 * no-op.
 */
package app.room;

import app.meeting.room.RoomActionRunnable;
import app.meeting.room.RoomActivityRef;

import com.kz.meeting.ui.RoomActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class LocalVideoTask extends Lambda implements Function0 {
    public final RtcManager holder;
    public final int kind;

    // 本地视频采集失败、屏幕设备就绪、Token 即将过期
    public LocalVideoTask(RtcManager holder, int kind) {
        super(0);
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        perform();
        return result;
    }

    /**
     * kind 0 posts action 4 and kind 1 posts action 9. Any other value, including a negative one,
     * falls to the default branch and posts action 7.
     */
    public final void perform() {
        switch (kind) {
            case 0: {
                RoomActivityRef ref = holder.activity;
                if (ref != null) {
                    android.util.Log.e("RoomActivity", "onLocalVideoFailed: 本地视频采集失败（MediaProjection 可能被系统终止）");
                    RoomActivity activity = ref.activity;
                    activity.runOnUiThread(new RoomActionRunnable(activity, 4));
                }
                return;
            }
            case 1: {
                RoomActivityRef ref = holder.activity;
                if (ref != null) {
                    android.util.Log.d("RoomActivity", "onScreenCaptureStarted: 屏幕设备就绪，绑定本地预览");
                    RoomActivity activity = ref.activity;
                    activity.runOnUiThread(new RoomActionRunnable(activity, 9));
                }
                return;
            }
            default: {
                RoomActivityRef ref = holder.activity;
                if (ref != null) {
                    android.util.Log.w("RoomActivity", "RTC Token 即将过期，开始续期");
                    RoomActivity activity = ref.activity;
                    activity.runOnUiThread(new RoomActionRunnable(activity, 7));
                }
                return;
            }
        }
    }
}
