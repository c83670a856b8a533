/*
 * Handles RoomActivity's activity-result and permission callbacks, with kind choosing which one.
 * The four cases are the screen-capture consent result, the main permission request, the
 * Bluetooth-connect request and the camera request. The permission kinds cast their input to
 * Boolean and the screen-capture kind casts it to ActivityResult, so each instance must be
 * registered with the matching launcher contract.
 */
package app.meeting.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.kz.meeting.ui.RoomActivity;
import com.v0ggv0.wsmsw9.R;

import app.room.RtcEngineWrapper;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Activity result and permission callbacks of RoomActivity, chosen by kind.
 */
public final class RoomResultCallback implements ActivityResultCallback {
    public final int kind;
    public final RoomActivity activity;

    public RoomResultCallback(RoomActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object o) {
        switch (kind) {
            // Screen sharing starts only when the result is RESULT_OK and carries data. Any other
            // outcome falls through to the warning log with the result code.
            case 0: { ActivityResult result0 = (ActivityResult) o; RoomActivity activity0 = this.activity; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity0, "this$0"); kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result0, "result"); int resultCode0 = result0.getResultCode(); if (resultCode0 == Activity.RESULT_OK) { Intent data0 = result0.getData(); if (data0 != null) { Log.d("RoomActivity", "screenCaptureLauncher: \u6388\u6743\u6210\u529f\uff0c\u542f\u52a8\u5c4f\u5e55\u5171\u4eab"); RtcEngineWrapper.startScreenShare(activity0, resultCode0, data0); activity0.updateScreenShareUi(true); return; } }
                Log.w("RoomActivity", "screenCaptureLauncher: \u6388\u6743\u88ab\u62d2\u7edd\u6216\u53d6\u6d88 resultCode=" + result0.getResultCode());
                return; }
            // A denied permission closes the room screen after a long toast; a grant runs the
            // permission check and init again.
            case 1: { boolean granted0 = (Boolean) o; RoomActivity activity1 = this.activity; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity1, "this$0"); if (granted0) { activity1.checkPermissionsAndInit(); } else { Toast.makeText(activity1, R.string.permission_required_message, Toast.LENGTH_LONG).show(); activity1.finish(); } return; }
            // Init continues whether or not Bluetooth was granted; the grant is only logged.
            case 2: { boolean granted1 = (Boolean) o; RoomActivity activity2 = this.activity; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "this$0"); Log.i("RoomActivity", "BLUETOOTH_CONNECT granted=" + granted1); activity2.checkPermissionsAndInit(); return; }
            // The camera is toggled only on a grant; a denial just shows a short toast.
            default: { boolean granted2 = (Boolean) o; RoomActivity activity3 = this.activity; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity3, "this$0"); if (granted2) { activity3.toggleCamera(); } else { Toast.makeText(activity3, R.string.permission_camera_required, Toast.LENGTH_SHORT).show(); } return; }
        }
    }
}
