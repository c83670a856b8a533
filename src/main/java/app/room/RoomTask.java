/*
 * Runs one room event for RoomActivity, chosen by kind. Kinds 0–2 treat target as RtcManager, read
 * its current activity reference and post a runnable to the UI thread for stream added, user
 * joined and user left. If no activity is attached, those events are dropped. Any other kind
 * treats target as the RoomActivity itself and payload as a MeetingUser, and starts a kick
 * coroutine on the IO dispatcher in the activity's lifecycle scope.
 */
package app.room;

import android.util.Log;

import androidx.annotation.NonNull;

import app.support.TaskRunnable;

import app.meeting.room.KickUserCoroutine;
import app.meeting.room.RoomActivityRef;
import app.meeting.room.RoomEventRunnable;

import androidx.lifecycle.LifecycleOwnerKt;

import com.kz.meeting.model.MeetingUser;
import com.kz.meeting.ui.RoomActivity;
import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.UserInfo;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;

/**
 * [房间级事件任务，按 kind 分发到 Activity]
 */
public final class RoomTask extends Lambda implements Function0 {
    public final int            kind; // 0, 1, 2 及其他 (区分4个通道)
    /**
     * Type depends on kind: RtcManager for 0–2, RoomActivity otherwise; the casts in dispatch fail
     * on a mismatch.
     */
    public final Object target;
    /**
     * RTCStream, UserInfo, uid string or MeetingUser, matching kind 0, 1, 2 or any other value.
     */
    public final Object payload;

    public RoomTask(Object target, int kind,Object payload) {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }



    @NonNull
    @Override
    public  Object invoke() {
       // Every case falls through to dispatch, so this switch does not change the outcome; the
       // result is always Unit.
       switch (kind){
           case 0:
           case 1:
           case 2:
           default:
        {   dispatch();}
       }
        return Unit.INSTANCE;
    }
    public void dispatch(){
        switch (kind){
            case 0:{
                // onStreamAdd：远端流加入，尝试显式订阅兜底
                RoomActivityRef ref = ((RtcManager) target).activity;
                // The volatile field is read once into a local, so the null check and the later
                // use see the same reference.
                if (ref != null) {
                    RTCStream stream = (RTCStream) payload;
                    String userId = stream.userId;
                    Log.d("RoomActivity", "onStreamAdd: userId=" + userId + " -> 显式订阅兜底");
                    // The subscription itself is posted to the UI thread, keyed by the stream's
                    // user id.
                    ref.activity.runOnUiThread(new TaskRunnable(23, userId));
                }
                break;
            }
            case 1:{
                // onUserJoined：通知 Activity
                RoomActivityRef ref1 = ((RtcManager) target).activity;
                if (ref1 != null) {
                    UserInfo userInfo = (UserInfo) payload;
                    String uid = userInfo.uid;
                    RoomActivity activity = ref1.activity;
                    // Flag 0 tells RoomEventRunnable this is a join; the leave branch passes 1.
                    activity.runOnUiThread(new RoomEventRunnable(activity, uid, 0));
                }
                break;
            }
            case 2:{
                // onUserLeave：通知 Activity
                RoomActivityRef ref2 = ((RtcManager) target).activity;
                if (ref2 != null) {
                    String userId = (String) payload;
                    RoomActivity activity = ref2.activity;
                    activity.runOnUiThread(new RoomEventRunnable(activity, userId, 1));
                }
                break;
            }
            default:{                // 有管理员令牌且房间号有效时启动踢人协程

                RoomActivity c = (RoomActivity)target;

                MeetingUser _user = (MeetingUser) payload;
                String token = c.adminToken;
                if (token != null) {
                        String rid = c.roomId;
                        // An empty room id becomes null, so a missing token or an empty room id
                        // both skip the launch.
                        String roomId = rid.length() > 0 ? rid : null;
                        if (roomId != null) {
                                // The coroutine runs in the activity's lifecycle scope, so it is
                                // cancelled when that lifecycle is destroyed.
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(c), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                                        new KickUserCoroutine(token, roomId, _user, c, null));
                        }
                }

            }


        }
    }

}
