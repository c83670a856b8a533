/*
 * Handles a tap on a user row's kick button by passing that row's user to the adapter's
 * UserActionListener.
 */
package app.meeting.chat;

import android.view.View;

import com.kz.meeting.model.MeetingUser;

import callback.UserActionListener;

public final class UserKickClickListener implements View.OnClickListener {
    public final boolean canKick;
    public final UserListAdapter adapter;
    public final MeetingUser user;

    public UserKickClickListener(boolean z, UserListAdapter userListAdapter, MeetingUser meetingUser) {
        this.canKick = z;
        this.adapter = userListAdapter;
        this.user = meetingUser;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UserListAdapter adapter = this.adapter;
        MeetingUser user = this.user;
        // canKick is fixed at bind time, while kickListener is read from the adapter at tap time;
        // a null listener makes the tap do nothing.
        if (this.canKick) {
            UserActionListener userActionListener = adapter.kickListener;
            if (userActionListener != null) {
                userActionListener.onKickUser(user);
            }
        }
    }
}
