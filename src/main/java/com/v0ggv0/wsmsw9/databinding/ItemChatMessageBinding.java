/*
 * Holds the views of one chat message row, which the caller hands in already found. The
 * constructor only stores them, and getRoot returns the row's LinearLayout.
 */
package com.v0ggv0.wsmsw9.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The view binding of layout item_chat_message. */
public final class ItemChatMessageBinding {
    private final LinearLayout root;
    public final FrameLayout flImageContainer;
    public final ImageView ivImage;
    public final LinearLayout llUploadFailed;
    public final LinearLayout llUploading;
    public final TextView tvMessage;
    public final TextView tvSender;

    /**
     * Takes every view ready-made and does no lookup, unlike DialogAdminLoginBinding, so a null
     * argument stays null in its field.
     */
    public ItemChatMessageBinding(LinearLayout root, FrameLayout flImageContainer, ImageView ivImage,
                                  LinearLayout llUploadFailed, LinearLayout llUploading, TextView tvMessage, TextView tvSender) {
        this.root = root;
        this.flImageContainer = flImageContainer;
        this.ivImage = ivImage;
        this.llUploadFailed = llUploadFailed;
        this.llUploading = llUploading;
        this.tvMessage = tvMessage;
        this.tvSender = tvSender;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
