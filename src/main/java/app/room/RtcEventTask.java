/*
 * One deferred-task type that covers three jobs, chosen by the constructor used. kind 0 replays a
 * queued screen-share start, kind 1 reports an audio device state change, and kind 2 reports a
 * room error or connection state. holder and value are typed Object because their meaning depends
 * on kind. They hold either the manager with an AudioDeviceType or a tag string, or a Context with
 * the permission result Intent. invoke() runs perform() and returns Unit, and perform() casts the
 * fields back according to kind.
 */
package app.room;

import app.meeting.room.RoomActionRunnable;
import app.meeting.room.RoomActivityRef;
import app.support.MultiTaskRunnable;

import com.kz.meeting.ui.RoomActivity;
import com.ss.bytertc.engine.type.AudioDeviceType;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class RtcEventTask extends Lambda implements Function0 {
    public final Object holder;
    public final Object value;
    public final int code;
    public final int kind;

    // 音频设备状态变化
    public RtcEventTask(RtcManager holder, AudioDeviceType type, int state) {
        super(0);
        this.kind = 1;
        this.holder = holder;
        this.value = type;
        this.code = state;
    }

    // 房间错误码或连接状态
    public RtcEventTask(int state, RtcManager holder, String tag) {
        super(0);
        this.kind = 2;
        this.code = state;
        this.holder = holder;
        this.value = tag;
    }

    // 排队的屏幕共享启动请求
    public RtcEventTask(android.content.Context context, int resultCode, android.content.Intent resultData) {
        super(0);
        this.kind = 0;
        this.code = resultCode;
        this.holder = context;
        this.value = resultData;
    }

    @Override
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        perform();
        return result;
    }

    public final void perform() {
        switch (kind) {
            case 0: {
                // startScreenShare runs again here. If a new stop began after this request was
                // queued, the request is queued once more instead of starting.
                RtcEngineWrapper.INSTANCE.startScreenShare((android.content.Context) holder, code, (android.content.Intent) value);
                return;
            }
            case 1: {
                RtcManager base = (RtcManager) holder;
                RoomActivityRef ref = base.activity;
                if (ref != null) {
                    int device = ((AudioDeviceType) value).value();
                    int state2 = code;
                    android.util.Log.d("RoomActivity", "onAudioDeviceStateChanged: deviceType=" + device + " deviceState=" + state2);
                    // Only the capture device reaching state 13 posts action 2 to the UI. Every
                    // other device or state is only logged.
                    if (device == AudioDeviceType.AUDIO_DEVICE_TYPE_CAPTURE_DEVICE.value() && state2 == 13) {
                        RoomActivity activity = ref.activity;
                        activity.runOnUiThread(new RoomActionRunnable(activity, 2));
                    }
                }
                return;
            }
            default: {
                RtcManager base = (RtcManager) holder;
                int state2 = code;
                // Negative codes are room errors, and zero or positive codes are connection
                // states. For example, -1011 posts action 6, -1006 posts action 5, and any other
                // negative code is only logged.
                if (state2 < 0) {
                    RoomActivityRef ref = base.activity;
                    if (ref != null) {
                        android.util.Log.e("RoomActivity", "RTC onRoomError: code=" + state2);
                        RoomActivity activity = ref.activity;
                        switch (state2) {
                            case -1011: {
                                activity.runOnUiThread(new RoomActionRunnable(activity, 6));
                                break;
                            }
                            case -1006: {
                                activity.runOnUiThread(new RoomActionRunnable(activity, 5));
                                break;
                            }
                        }
                    }
                } else {
                    RoomActivityRef ref = base.activity;
                    if (ref != null) {
                        // 将 SDK 的连接状态码映射为界面使用的连接状态
                        ConnectionState connState;
                        // For example, code 2 maps to CONNECTED, while 0, 4 or any value above 3
                        // maps to DISCONNECTED.
                        switch (state2) {
                            case 1:
                                connState = ConnectionState.CONNECTING;
                                break;
                            case 2:
                                connState = ConnectionState.CONNECTED;
                                break;
                            case 3:
                                connState = ConnectionState.RECONNECTING;
                                break;
                            default:
                                connState = ConnectionState.DISCONNECTED;
                                break;
                        }
                        RoomActivity activity = ref.activity;
                        // Hands the mapped state to MultiTaskRunnable with selector 7, which runs
                        // on the activity's UI thread.
                        activity.runOnUiThread(new MultiTaskRunnable(activity, 7, connState));
                    }
                }
                return;
            }
        }
    }
}
