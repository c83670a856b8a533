/*
 * Lists meeting users, each row with a name and an optional kick button. canKick, hostUid and
 * kickListener are public fields read only in onBindViewHolder, so changing them affects only rows
 * bound afterwards. Each bound row gets a UserKickClickListener that passes its user to
 * kickListener on tap.
 */
package app.meeting.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kz.meeting.model.MeetingUser;
import com.v0ggv0.wsmsw9.R;

import app.meeting.room.MeetingUserDiffCallback;

import callback.UserActionListener;

import camera.ConfigConverter;

import common.UserItemBinding;

import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class UserListAdapter extends ListAdapter<MeetingUser, RecyclerView.ViewHolder> {
    public static final MeetingUserDiffCallback USER_DIFF_CALLBACK = new MeetingUserDiffCallback(1);
    public boolean canKick;
    public String hostUid;
    public UserActionListener kickListener;

    public UserListAdapter() {
        super(USER_DIFF_CALLBACK);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        UserViewHolder userViewHolder = (UserViewHolder) baseViewHolder;
        Object obj = getCurrentList().get(position);
        MeetingUser meetingUser = (MeetingUser) obj;
        UserItemBinding userItemBinding = userViewHolder.binding;
        ((TextView) userItemBinding.tvName).setText(meetingUser.isLocal() ? "我" : meetingUser.getNickname());
        UserListAdapter userListAdapter = userViewHolder.adapter;
        TextView textView = (TextView) userItemBinding.btnKick;
        boolean z = userListAdapter.canKick;
        // Only other, non-host users can be kicked
        boolean z2 = z && !meetingUser.isLocal() && !Intrinsics.areEqual(meetingUser.getUid(), userListAdapter.hostUid);
        // E.g. canKick true and a remote user whose uid differs from hostUid shows the button; the
        // local user, the host, or canKick false leave it GONE (8). A null hostUid matches no
        // non-null uid.
        textView.setVisibility(z2 ? 0 : 8);
        // The listener is attached in every case with the same flag, so it forwards a kick only
        // when the button was shown.
        textView.setOnClickListener(new UserKickClickListener(z2, userListAdapter, meetingUser));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        View viewInflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_user, recyclerView, false);
        // i2 tracks the id being looked up, so the exception names the first missing view.
        int i2 = R.id.btn_kick;
        TextView textView = (TextView) ConfigConverter.findChildViewById(viewInflate, R.id.btn_kick);
        if (textView != null) {
            i2 = R.id.iv_avatar;
            ImageView imageView = (ImageView) ConfigConverter.findChildViewById(viewInflate, R.id.iv_avatar);
            if (imageView != null) {
                i2 = R.id.tv_name;
                TextView textView2 = (TextView) ConfigConverter.findChildViewById(viewInflate, R.id.tv_name);
                if (textView2 != null) {
                    i2 = R.id.tv_role_host;
                    TextView textView3 = (TextView) ConfigConverter.findChildViewById(viewInflate, R.id.tv_role_host);
                    // tv_role_host must exist in the layout, although the binding is built without
                    // it.
                    if (textView3 != null) {
                        return new UserViewHolder(this, new UserItemBinding((LinearLayout) viewInflate, textView, imageView, textView2));
                    }
                }
            }
        }
        String resourceName = viewInflate.getResources().getResourceName(i2);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
