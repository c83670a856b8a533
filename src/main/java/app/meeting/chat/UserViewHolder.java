/*
 * Holds one user row's binding, using its root LinearLayout as the item view, and the adapter
 * whose kick settings onBindViewHolder reads through it.
 */
package app.meeting.chat;

import android.widget.LinearLayout;

import common.UserItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class UserViewHolder extends RecyclerView.ViewHolder {
    public final UserListAdapter adapter;
    public final UserItemBinding binding;

    public UserViewHolder(UserListAdapter userListAdapter, UserItemBinding userItemBinding) {
        super((LinearLayout) userItemBinding.root);
        this.adapter = userListAdapter;
        this.binding = userItemBinding;
    }
}
