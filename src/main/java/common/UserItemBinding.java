/*
 * Holds the views of one user row, passed in ready-made. All four fields, root included, are
 * public and read directly, with no getter.
 */
package common;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The view binding of layout item_user. */
public final class UserItemBinding {
    public final LinearLayout root;
    /**
     * A TextView that serves as the kick button.
     */
    public final TextView btnKick;
    public final ImageView ivAvatar;
    public final TextView tvName;

    public UserItemBinding(LinearLayout root, TextView btnKick, ImageView ivAvatar, TextView tvName) {
        this.root = root;
        this.btnKick = btnKick;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
    }
}
