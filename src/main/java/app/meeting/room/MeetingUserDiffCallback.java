/*
 * Supplies DiffUtil's item checks for MeetingUser lists: items match by uid, and their contents
 * match by equality. Kind 0 and every other kind give the same results.
 */
package app.meeting.room;

import androidx.recyclerview.widget.DiffUtil;

import com.kz.meeting.model.MeetingUser;

public final class MeetingUserDiffCallback extends DiffUtil.ItemCallback<MeetingUser> {
    public final int kind;

    public MeetingUserDiffCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Compares whole users through isSameUser, while areItemsTheSame below compares only uids.
     */
    @Override
    public final boolean areContentsTheSame(MeetingUser oldItem, MeetingUser newItem) {
        switch (kind) {
            case 0: return isSameUser((MeetingUser) oldItem, (MeetingUser) newItem);
            default: return isSameUser((MeetingUser) oldItem, (MeetingUser) newItem);
        }
    }

    /**
     * Matching by uid keeps a user whose other fields change as the same item, so DiffUtil rebinds
     * that row instead of removing and inserting it.
     */
    @Override
    public final boolean areItemsTheSame(MeetingUser oldItem, MeetingUser newItem) {
        switch (kind) {
            case 0: return isSameUid((MeetingUser) oldItem, (MeetingUser) newItem);
            default: return isSameUid((MeetingUser) oldItem, (MeetingUser) newItem);
        }
    }

    public final boolean isSameUser(MeetingUser oldUser, MeetingUser newUser) {
        switch (kind) {
            // areEqual is null-safe and otherwise defers to MeetingUser.equals.
            case 0: return kotlin.jvm.internal.Intrinsics.areEqual(oldUser, newUser);
            default: return kotlin.jvm.internal.Intrinsics.areEqual(oldUser, newUser);
        }
    }

    public final boolean isSameUid(MeetingUser oldUser, MeetingUser newUser) {
        switch (kind) {
            // Two users whose uids are both null count as the same item.
            case 0: return kotlin.jvm.internal.Intrinsics.areEqual(oldUser.getUid(), newUser.getUid());
            default: return kotlin.jvm.internal.Intrinsics.areEqual(oldUser.getUid(), newUser.getUid());
        }
    }
}
