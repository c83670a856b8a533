/*
 * RecyclerView holder whose item view is the given ViewGroup itself, with no extra fields.
 */
package app.meeting.room;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class VideoCellViewHolder extends RecyclerView.ViewHolder {
    public VideoCellViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
