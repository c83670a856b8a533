/*
 * Pages between two prebuilt views: frameContainer at position 0 and recyclerView at position 1.
 * Each position is its own view type, so each view gets a single holder. Binding does nothing
 * because neither view is filled per position.
 */
package app.meeting.room;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

public final class VideoTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The holder for position 0 wraps this view; any other view type gets recyclerView.
     */
    public final FrameLayout frameContainer;

    public final RecyclerView recyclerView;

    public VideoTabAdapter(FrameLayout frameContainer, RecyclerView recyclerView) {
        this.frameContainer = frameContainer;
        this.recyclerView = recyclerView;
    }

    /**
     * Fixed at two; getItemViewType uses each position as its own view type.
     */
    @Override
    public int getItemCount() { return 2; }

    @Override
    public int getItemViewType(int position) { return position; }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent"); return new VideoCellViewHolder(viewType == 0 ? frameContainer : recyclerView); }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
}
