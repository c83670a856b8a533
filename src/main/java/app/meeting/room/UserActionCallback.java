/*
 * Callback that routes a user action or a chat message to RoomActivity, chosen by kind. As a
 * Function1, kinds 0 to 2 pass a MeetingUser to handleUser, and any other kind treats the argument
 * as a ChatMessage to store in chatHistory. As a UserActionListener, onKickUser also goes through
 * handleUser, so its effect depends on the same kind. handleUser asks for kick confirmation for
 * kind 0 and opens the fullscreen view for kinds above 1.
 */
package app.meeting.room;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.meeting.databinding.MeetingBinding;
import app.room.RoomTask;
import com.kz.meeting.model.ChatMessage;
import com.kz.meeting.model.MeetingUser;
import com.kz.meeting.ui.RoomActivity;
import com.v0ggv0.wsmsw9.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import callback.UserActionListener;

import java.util.Iterator;
import java.util.List;

public final class UserActionCallback extends Lambda implements Function1, UserActionListener {

    public final int kind;

    public final RoomActivity activity;

    public UserActionCallback(RoomActivity activity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    public final void handleUser(MeetingUser user) {
        RoomActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(user, "user");
                // The kick runs only after confirmation: the dialog text includes the user's
                // nickname, and a RoomTask built with the user is passed as the confirm action.
                activity.showConfirmDialog(R.drawable.ic_close_circle, R.color.badge_red, activity.getString(R.string.confirm_kick_user, user.getNickname()), "", activity.getString(R.string.btn_kick), R.color.badge_red, new RoomTask(activity, 3, user));
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(user, "user");
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(user, "user");
                String uid = user.getUid();
                String streamId = user.getStreamId();
                boolean isScreenShare = user.isScreenShare();
                Log.d("RoomActivity", "showFullscreen: uid=" + uid + " streamId=" + streamId + " isScreen=" + isScreenShare);
                // localUser marks the user shown fullscreen. RoomEventRunnable and
                // VideoSizeRunnable compare against it to rebind or reset the fullscreen view.
                activity.localUser = user;
                View view = activity.emptyView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                    throw null;
                }
                view.setVisibility(8);
                FrameLayout frameLayout = activity.fullscreenContainer;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer");
                    throw null;
                }
                // The fullscreen container is emptied and its R.id.fl_video_cell tag cleared
                // before new video is attached, so the previous user's view doesn't remain.
                frameLayout.removeAllViews();
                FrameLayout frameLayout2 = activity.fullscreenContainer;
                if (frameLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer");
                    throw null;
                }
                frameLayout2.setTag(R.id.fl_video_cell, null);
                String streamId2 = user.getStreamId();
                // For a remote user with a stream, that user's grid cell tag is cleared as well;
                // the local user and users without a stream skip this step.
                if (!Intrinsics.areEqual(user.getUid(), activity.localUid) && streamId2 != null) {
                    VideoGridAdapter videoGridAdapter = activity.videoGridAdapter;
                    if (videoGridAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("videoGridAdapter");
                        throw null;
                    }
                    View findVideoView = videoGridAdapter.getCellView(user.getUid());
                    if (findVideoView != null) {
                        findVideoView.setTag(R.id.fl_video_cell, null);
                    }
                }
                MeetingBinding meetingBinding = activity.binding;
                if (meetingBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The pager moves to page 0 first. FullscreenVideoRunnable is posted to the pager
                // so it runs after this call returns, and it carries the stream id read above,
                // which may be null.
                meetingBinding.viewPager.setCurrentItem(0);
                MeetingBinding meetingBinding2 = activity.binding;
                if (meetingBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                meetingBinding2.viewPager.post(new FullscreenVideoRunnable(activity, user, streamId2, 0));
                return;
            }
        }
    }

    @Override
    public final void onKickUser(MeetingUser user) {
        handleUser(user);
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                handleUser((MeetingUser) obj);
                break;
            case 1:
                handleUser((MeetingUser) obj);
                break;
            case 2:
                handleUser((MeetingUser) obj);
                break;
            default:
                // Chat upsert: a message with the same timestamp and sender replaces the stored
                // one in place; otherwise it is appended under the same 500 cap used for incoming
                // chat. Example: with history [(t=10,a),(t=20,b)], msg (t=20,b) gives i = 1 and
                // overwrites that entry; msg (t=30,b) matches nothing, so i becomes -1 and the
                // message is appended.
                ChatMessage msg = (ChatMessage) obj;
                Intrinsics.checkNotNullParameter(msg, "msg");
                List<ChatMessage> list = this.activity.chatHistory;
                Iterator<ChatMessage> it = list.iterator();
                int i = 0;
                while (true) {
                    if (!it.hasNext()) {
                        i = -1;
                        break;
                    }
                    ChatMessage next = it.next();
                    if (next.getTimestamp() == msg.getTimestamp() && Intrinsics.areEqual(next.getSender(), msg.getSender())) {
                        break;
                    }
                    i++;
                }
                if (i >= 0) {
                    list.set(i, msg);
                } else {
                    list.add(msg);
                    if (list.size() > 500) {
                        list.remove(0);
                    }
                }
                break;
        }
        return unit;
    }

}
