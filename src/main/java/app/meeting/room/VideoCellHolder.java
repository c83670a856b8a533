/*
 * Holds the views of one video grid cell, found by id once at construction. It also records which
 * user and stream the cell last rendered.
 */
package app.meeting.room;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.v0ggv0.wsmsw9.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 视频 Grid Holder：持有 VideoCell 容器 FrameLayout、名称 TextView、头像与麦克风 ImageView。
 */
public final class VideoCellHolder extends RecyclerView.ViewHolder {
    public final FrameLayout videoCell;
    public final TextView nameView;
    public final ImageView avatarView;
    public final ImageView micIcon;
    /**
     * VideoGridAdapter sets this together with boundUid when it renders into the cell and clears
     * both on recycling. Together they let it skip re-rendering an unchanged cell.
     */
    public String boundStreamId;
    public String boundUid;

    public VideoCellHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.fl_video_cell);
        // Each lookup throws at once if the layout lacks that id, instead of failing later on a
        // null view.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.videoCell = (FrameLayout) findViewById;
        View findViewById2 = itemView.findViewById(R.id.tv_name);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.nameView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.iv_avatar);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.avatarView = (ImageView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.iv_mic);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.micIcon = (ImageView) findViewById4;
    }
}
