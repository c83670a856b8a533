/*
 * Runnable that applies one room event to RoomActivity state, chosen by kind. Kind 0 adds a joined
 * user, kind 1 removes a departed user, and any other value handles an incoming data message whose
 * JSON text is carried in the userId field. The user branches edit the activity's userList first,
 * then push separate copies to videoGridAdapter and userListAdapter. It touches views and shows
 * toasts, so it must run on the main thread.
 */
package app.meeting.room;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.meeting.databinding.MeetingBinding;
import app.meeting.ui.ChatDialogFragment;
import com.kz.meeting.model.ChatMessage;
import com.kz.meeting.model.MeetingUser;
import com.kz.meeting.ui.RoomActivity;
import com.v0ggv0.wsmsw9.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import app.room.RtcEngineWrapper;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoomEventRunnable implements Runnable {

    public final int kind;

    public final RoomActivity activity;

    public final String userId;

    public RoomEventRunnable(RoomActivity activity, String userId, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void run() {
        // str stays null unless the removal branch finds a stream id or the chat branch fills in
        // the unread badge text.
        String str = null;
        switch (this.kind) {
            case 0:
                RoomActivity activity = this.activity;
                String str2 = this.userId;
                // Each branch null-checks its captured activity and string first; a null throws
                // before any state changes.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(str2, "$userId");
                // The new user is built from the joined id alone; a user_info message handled in
                // the last branch can later change its nickname through updateUserNickname.
                MeetingUser meetingUser = new MeetingUser(str2, str2, false, false, true, null, false);
                ArrayList arrayList = activity.userList;
                // Add the user only if no entry with the same uid exists yet
                boolean z = true;
                // On an empty list the scan is skipped and z stays true. Example: with list [A,
                // B], a join of B stops at B with z false, so nothing is added; a join of C scans
                // both entries and adds C.
                if (!(arrayList instanceof Collection) || !arrayList.isEmpty()) {
                    Iterator it = arrayList.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (Intrinsics.areEqual(((MeetingUser) it.next()).getUid(), str2)) {
                                z = false;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (z) {
                    arrayList.add(meetingUser);
                    VideoGridAdapter videoGridAdapter = activity.videoGridAdapter;
                    if (videoGridAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("videoGridAdapter");
                        throw null;
                    }
                    // Each adapter gets its own snapshot via toList, so later in-place edits to
                    // userList don't change lists already submitted.
                    List<MeetingUser> list = CollectionsKt.toList(arrayList);
                    videoGridAdapter.submitList(list);
                    List<MeetingUser> list2 = CollectionsKt.toList(arrayList);
                    activity.userListAdapter.submitList(list2);
                }
                // Subscribing and sending the local uid and nickname run even when the user was
                // already listed.
                RtcEngineWrapper rtcEngineWrapper = RtcEngineWrapper.INSTANCE;
                rtcEngineWrapper.subscribeStream(str2);
                rtcEngineWrapper.sendUserInfo(activity.localUid, activity.localNickname);
                break;
            case 1:
                RoomActivity activity2 = this.activity;
                String str3 = this.userId;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                Intrinsics.checkNotNullParameter(str3, "$userId");
                ArrayList arrayList2 = activity2.userList;
                Iterator it2 = arrayList2.iterator();
                Object obj;
                while (true) {
                    if (!it2.hasNext()) {
                        obj = null;
                        break;
                    } else {
                        obj = it2.next();
                        if (Intrinsics.areEqual(((MeetingUser) obj).getUid(), str3)) {
                            break;
                        }
                    }
                }
                // The stream id is read before removal so that its stored video size can be
                // dropped afterwards.
                MeetingUser meetingUser2 = (MeetingUser) obj;
                if (meetingUser2 != null) {
                    str = meetingUser2.getStreamId();
                }
                // Remove every user with this uid, compacting the list in place
                UserMatchFilter filter = new UserMatchFilter(str3, 0);
                // Order-keeping in-place compaction: kept users are shifted left to index i3, then
                // the tail is cut. Example: removing A from [A, B, A, C] writes B to 0 and C to 1,
                // leaving i3 = 2; the loop below then removes indexes 3 and 2, giving [B, C]. On
                // an empty list getLastIndex is -1, so no index is visited.
                IntRange until = new IntRange(0, CollectionsKt.getLastIndex(arrayList2));
                IntProgressionIterator it3 = new IntProgressionIterator(0, until.getLast(), until.getStep());
                int i3 = 0;
                while (it3.hasNext()) {
                    int i4 = it3.nextInt();
                    Object obj2 = arrayList2.get(i4);
                    if ((Boolean) filter.invoke(obj2)) {
                        continue;
                    }
                    if (i3 != i4) {
                        arrayList2.set(i3, obj2);
                    }
                    i3++;
                }
                // Removing from the last index downward keeps the lower indexes valid while
                // trimming.
                if (i3 < arrayList2.size()) {
                    int lastIndex = CollectionsKt.getLastIndex(arrayList2);
                    if (i3 <= lastIndex) {
                        while (true) {
                            arrayList2.remove(lastIndex);
                            if (lastIndex == i3) {
                                break;
                            }
                            lastIndex--;
                        }
                    }
                }
                // The adapter must already be initialised; otherwise this throws after the list
                // has already been compacted.
                VideoGridAdapter videoGridAdapter2 = activity2.videoGridAdapter;
                if (videoGridAdapter2 != null) {
                    videoGridAdapter2.submitList(CollectionsKt.toList(arrayList2));
                    activity2.userListAdapter.submitList(CollectionsKt.toList(arrayList2));
                    // Skipped when the user wasn't listed or had no stream id, since sizes are
                    // keyed by stream id.
                    if (str != null) {
                        activity2.videoSizes.remove(str);
                    }
                    MeetingUser localUser = activity2.localUser;
                    // If the departed user was the one shown fullscreen, the fullscreen state is
                    // reset: localUser is cleared, the empty view is shown, the fullscreen canvas
                    // is cleared and the pager moves to page 1.
                    if (Intrinsics.areEqual(localUser != null ? localUser.getUid() : null, str3)) {
                        activity2.localUser = null;
                        View instance3 = activity2.emptyView;
                        if (instance3 != null) {
                            instance3.setVisibility(0);
                            RtcEngineWrapper rtcEngineWrapper2 = RtcEngineWrapper.INSTANCE;
                            FrameLayout frameLayout = activity2.fullscreenContainer;
                            if (frameLayout != null) {
                                rtcEngineWrapper2.clearVideoCanvas(frameLayout);
                                MeetingBinding meetingBinding = activity2.binding;
                                if (meetingBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                // UserActionCallback moves the pager to page 0 when a user goes
                                // fullscreen; this returns to page 1 once none remains.
                                meetingBinding.viewPager.setCurrentItem(1);
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("videoGridAdapter");
                    throw null;
                }
                break;
            default:
                RoomActivity activity3 = this.activity;
                String str4 = this.userId;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                Intrinsics.checkNotNullParameter(str4, "$message");
                // The type defaults to text. When the JSON can't be parsed, the message goes to
                // the chat path. A parsed object without a type field gives an empty string from
                // optString, which also lands there.
                String optString = "text";
                try {
                    optString = new JSONObject(str4).optString("type");
                } catch (JSONException unused) {
                }
                if (Intrinsics.areEqual(optString, "user_info")) {
                    try {
                        JSONObject jSONObject = new JSONObject(str4);
                        String optString2 = jSONObject.optString("userId");
                        String optString3 = jSONObject.optString("nickname");
                        Intrinsics.checkNotNull(optString2);
                        // A nickname update needs both fields non-empty. optString returns an
                        // empty string for a missing key, so an absent field skips the update.
                        int length = optString2.length();
                        boolean z2 = true;
                        if (length > 0) {
                            Intrinsics.checkNotNull(optString3);
                            if (optString3.length() <= 0) {
                                z2 = false;
                            }
                            if (z2) {
                                activity3.updateUserNickname(optString2, optString3);
                            }
                        }
                    } catch (JSONException unused2) {
                    }
                } else if (Intrinsics.areEqual(optString, "chat_clear")) {
                    Log.i("RoomActivity", "chat cleared by host");
                    // Clears the activity history and, if the chat dialog exists, its own message
                    // list. It then resets the unread count and hides the badge (8 is View.GONE).
                    activity3.chatHistory.clear();
                    ChatDialogFragment chatDialogFragment = activity3.chatDialog;
                    if (chatDialogFragment != null) {
                        List list3 = chatDialogFragment.messages;
                        list3.clear();
                        chatDialogFragment.messageAdapter.submitList(list3);
                    }
                    activity3.unreadCount = 0;
                    MeetingBinding meetingBinding2 = activity3.binding;
                    if (meetingBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    meetingBinding2.unreadBadge.setVisibility(8);
                    Toast.makeText(activity3, R.string.chat_cleared_by_host, 0).show();
                } else {
                    // Any other type is parsed as a chat message; a null result from fromRtsJson
                    // drops the message.
                    ChatMessage chatMessage = ChatMessage.Companion.fromRtsJson(str4);
                    if (chatMessage != null) {
                        List<ChatMessage> list4 = activity3.chatHistory;
                        list4.add(chatMessage);
                        // History is capped at 500: adding the 501st message removes the oldest
                        // one at index 0.
                        if (list4.size() > 500) {
                            list4.remove(0);
                        }
                        ChatDialogFragment chatDialogFragment2 = activity3.chatDialog;
                        if (chatDialogFragment2 != null) {
                            // An existing dialog receives the message whether or not it is
                            // showing.
                            chatDialogFragment2.addMessage(chatMessage, false);
                        }
                        ChatDialogFragment chatDialogFragment3 = activity3.chatDialog;
                        Dialog dialog2;
                        boolean showing = false;
                        // showing is true only when the fragment exists, has a dialog, and that
                        // dialog is on screen.
                        if (!(chatDialogFragment3 == null || (dialog2 = chatDialogFragment3.getDialog()) == null || !dialog2.isShowing())) {
                            showing = true;
                        }
                        // Count unread messages only while the chat dialog is hidden
                        if (!showing) {
                            activity3.unreadCount++;
                            MeetingBinding meetingBinding3 = activity3.binding;
                            if (meetingBinding3 != null) {
                                int unreadCount = activity3.unreadCount;
                                // Badge text is capped: a count of 5 shows "5", and 100 shows
                                // "99+".
                                if (unreadCount > 99) {
                                    str = "99+";
                                }
                                if (str == null) {
                                    str = String.valueOf(unreadCount);
                                }
                                meetingBinding3.unreadBadge.setText(str);
                                MeetingBinding meetingBinding4 = activity3.binding;
                                if (meetingBinding4 != null) {
                                    meetingBinding4.unreadBadge.setVisibility(activity3.unreadCount > 0 ? View.VISIBLE : View.GONE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                    }
                }
                break;
        }
    }

}
