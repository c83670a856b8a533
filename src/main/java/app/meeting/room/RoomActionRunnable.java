/*
 * Runs one UI reaction to an RTC event on the room activity, chosen by kind. Each case reads or
 * sets the activity's camera and sharing flags and refreshes its views, or shows a toast and
 * finishes the activity. Kind 7 launches RoomTokenRefresher in the activity's lifecycle scope, so
 * the refresh is cancelled when the activity is destroyed. An unlisted kind, such as 8, is only
 * logged.
 */
package app.meeting.room;

import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import app.room.RtcEngineWrapper;

import com.kz.meeting.ui.RoomActivity;
import com.v0ggv0.wsmsw9.R;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * UI actions that the RTC tasks post to the room by kind: 1 screen share stopped, 2 audio capture
 * interrupted, 3 engine error -1006 and 5 room error -1006 (kicked), 4 local video failed,
 * 6 room dismissed (-1011), 7 token about to expire, 9 screen capture ready.
 */
public final class RoomActionRunnable implements Runnable {
    public final RoomActivity activity;
    public final int kind;

    public RoomActionRunnable(RoomActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        RoomActivity activity = this.activity;
        switch (kind) {
            case 1:
                activity.updateScreenShareUi(activity.screenSharing);
                activity.refreshLocalVideo(activity.cameraOn);
                // When sharing stops, camera video publishing resumes only if the camera was on
                // and a room exists.
                if (activity.cameraOn && RtcEngineWrapper.room != null) RtcEngineWrapper.room.publishStreamVideo(true);
                return;
            case 2:
                RtcEngineWrapper.resumeAudio(!activity.audioPublished);
                return;
            case 3:
            case 5:
                Toast.makeText(activity, R.string.kicked_out, Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            case 4:
                // Clearing cameraOn also matters later: a following kind 1 then neither shows
                // local video nor republishes it.
                activity.cameraOn = false;
                activity.updateScreenShareUi(false);
                activity.refreshLocalVideo(false);
                return;
            case 6:
                Toast.makeText(activity, R.string.room_dismissed, Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            case 7:
                RoomTokenRefresher refresher = new RoomTokenRefresher(activity);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, (scope, completion) -> refresher.refresh(completion));
                return;
            case 9:
                activity.updateScreenShareUi(activity.screenSharing);
                activity.refreshLocalVideo(true);
                return;
            default:
                Log.w("RoomActivity", "RoomActionRunnable: unknown kind " + kind);
        }
    }
}
