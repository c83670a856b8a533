/*
 * Shows meeting users in a RecyclerView grid and keeps a map from each uid to its bound cell's
 * video frame, which getCellView reads. Binding sizes the cell, fills the name, avatar and mic
 * views, and updates the map. Only when the cell's user or stream has changed does it post a call
 * to host to render video into the frame. Recycling removes the map entry, clears the cell's bound
 * ids, and reports the user at the holder's position to recycleListener.
 */
package app.meeting.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kz.meeting.model.MeetingUser;
import com.v0ggv0.wsmsw9.R;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ListAdapter;

import java.util.LinkedHashMap;

/**
 * 视频 Grid RecyclerView.Adapter。
 */
public final class VideoGridAdapter extends ListAdapter<MeetingUser, RecyclerView.ViewHolder> {
    /**
     * Shared by every instance; its kind 0 matches rows by uid and rebinds them when the users are
     * not equal.
     */
    public static final MeetingUserDiffCallback DIFF_CALLBACK = new MeetingUserDiffCallback(0);

    public final kotlin.jvm.functions.Function2 host;
    public final kotlin.jvm.functions.Function1 recycleListener;
    public final kotlin.jvm.functions.Function1 userClickListener;
    /**
     * Keeps insertion order. Each uid maps to at most one frame, and a later bind of the same uid
     * replaces the earlier frame.
     */
    public final LinkedHashMap<String, FrameLayout> uidToView;

    public VideoGridAdapter(CellReadyCallback host, UserActionCallback recycleListener,
                            UserActionCallback userClickListener) {
        super(DIFF_CALLBACK);
        this.host = host;
        this.recycleListener = recycleListener;
        this.userClickListener = userClickListener;
        this.uidToView = new LinkedHashMap<>();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoCellHolder cell = (VideoCellHolder) holder;
        MeetingUser user = getCurrentList().get(position);
        View itemView = cell.itemView;
        int halfWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels / 2;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The height is three quarters of half the screen width: on a 1080 px wide screen that is
        // 540 * 3 / 4 = 405 px.
        layoutParams.height = halfWidth * 3 / 4;
        itemView.setLayoutParams(layoutParams);
        kotlin.jvm.internal.Intrinsics.checkNotNull(user);
        // The local user gets a fixed label instead of its nickname.
        String name = user.isLocal() ? "\u6211" : user.getNickname();
        cell.nameView.setText(name);
        // 8 is View.GONE and 0 is View.VISIBLE, so the avatar shows only while video is off.
        int avatarVisibility = user.isVideoOn() ? 8 : 0;
        cell.avatarView.setVisibility(avatarVisibility);
        int micRes = user.isAudioOn() ? R.drawable.ic_mic_on : R.drawable.ic_mic_off;
        ImageView micView = cell.micIcon;
        micView.setImageResource(micRes);
        Context context;
        int colorRes;
        if (user.isAudioOn()) {
            context = itemView.getContext();
            colorRes = R.color.status_green;
        } else {
            context = itemView.getContext();
            colorRes = R.color.brand_red;
        }
        micView.setColorFilter(ContextCompat.getColor(context, colorRes));
        String uid = user.getUid();
        FrameLayout videoCell = cell.videoCell;
        // This lets getCellView find the frame by uid; recycling or a rebind to another user
        // removes the old entry.
        if (cell.boundUid != null) uidToView.remove(cell.boundUid, videoCell);
        uidToView.put(uid, videoCell);
        itemView.setOnClickListener(new DeferredClickListener(user, 1, this));
        // Re-render only when the cell now shows another user or stream
        if (!kotlin.jvm.internal.Intrinsics.areEqual(cell.boundUid, user.getUid()) || !kotlin.jvm.internal.Intrinsics.areEqual(cell.boundStreamId, user.getStreamId())) {
            cell.boundUid = user.getUid();
            cell.boundStreamId = user.getStreamId();
            // Posting moves the host call to a later turn of the view's message queue, so it does
            // not run inside the bind.
            videoCell.post(() -> host.invoke(user, videoCell));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_grid, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNull(view);
        return new VideoCellHolder(view);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        VideoCellHolder cell = (VideoCellHolder) holder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cell, "holder");
        String boundUid = cell.boundUid;
        if (boundUid != null) {
            uidToView.remove(boundUid, cell.videoCell);
        }
        // Clearing both ids makes the next bind of this holder render again, even for the same
        // user.
        cell.boundStreamId = null;
        cell.boundUid = null;
        RecyclerView.Adapter adapter;
        int position;
        // A position is used only when the holder is bound to this adapter and has one. It is then
        // checked against the current item count before the list is read.
        if ((adapter = cell.getBindingAdapter()) == null
                || (position = cell.getBindingAdapterPosition()) == RecyclerView.NO_POSITION || adapter != this) {
            position = RecyclerView.NO_POSITION;
        }
        if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
            Object item = getCurrentList().get(position);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
            recycleListener.invoke(item);
        }
    }

    /**
     * Returns null for a uid that has no bound cell.
     */
    public final FrameLayout getCellView(String uid) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uid, "uid");
        return uidToView.get(uid);
    }
}
