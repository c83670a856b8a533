package app.meeting.room;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import g1.v1_2;

public final class VideoTabAdapter extends g1.u0_2 {

    public final FrameLayout frameContainer;

    public final RecyclerView recyclerView;

    public VideoTabAdapter(FrameLayout frameContainer, RecyclerView recyclerView) {
        this.frameContainer = frameContainer;
        this.recyclerView = recyclerView;
    }

    /**
     * Fixed at two; c uses each position as its own view type.
     */
    @Override
    public int a() { return 2; }

    @Override
    public int c(int position) { return position; }

    /**
     * Type 0 gets the frame container and any other type the recycler view. Both come from the
     * constructor.
     */
    @Override public v1_2 e(RecyclerView parent, int viewType) { kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent"); ViewGroup view = viewType == 0 ? frameContainer : recyclerView; return new VideoCellViewHolder(view); }

    @Override public void d(v1_2 holder, int position) {}
}
