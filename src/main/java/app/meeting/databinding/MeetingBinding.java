/*
 * Inflates the room layout through an activity's inflater and looks up each of its views once by
 * id, keeping them in final fields. The root is inflated without a parent and not attached, so the
 * caller must pass root to setContentView itself. A lookup returns null if the layout lacks that
 * id, so these fields are only as complete as the layout.
 */
package app.meeting.databinding;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.v0ggv0.wsmsw9.R;

/** The view binding of layout activity_room. */
public final class MeetingBinding {
    public final View root;
    public final LinearLayout roomContent;
    public final ViewPager2 viewPager;
    public final TextView unreadBadge;
    public final RecyclerView userListView;
    public final TextView btnCamera;
    public final TextView btnShare;
    public final TextView btnChat;
    public final TextView btnLeave;

    private MeetingBinding(View root) {
        this.root = root;
        this.roomContent = root.findViewById(R.id.room_content);
        this.viewPager = root.findViewById(R.id.view_pager);
        this.unreadBadge = root.findViewById(R.id.tv_unread_badge);
        this.userListView = root.findViewById(R.id.rv_users);
        this.btnCamera = root.findViewById(R.id.btn_camera);
        this.btnShare = root.findViewById(R.id.btn_share_screen);
        this.btnChat = root.findViewById(R.id.btn_chat);
        this.btnLeave = root.findViewById(R.id.btn_leave);
    }

    public static MeetingBinding inflate(Activity activity) {
        // A null parent with attachToRoot false returns the layout's root view unattached.
        return new MeetingBinding(activity.getLayoutInflater().inflate(R.layout.activity_room, null, false));
    }
}
