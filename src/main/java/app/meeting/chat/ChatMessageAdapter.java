/*
 * Binds chat messages into RecyclerView rows: onCreateViewHolder inflates item_chat_message and
 * wraps its views in an ItemChatMessageBinding, and onBindViewHolder fills that binding from the
 * ChatMessage at the position. Text messages get a colored bubble; image messages are loaded
 * through Coil, and their status picks the overlay and the clickable view. Holders are recycled,
 * so each branch sets visibility on every bind, and the image branch also sets both click
 * listeners.
 */
package app.meeting.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kz.meeting.model.ChatMessage;
import com.v0ggv0.wsmsw9.R;
import com.v0ggv0.wsmsw9.databinding.ItemChatMessageBinding;

import app.config.ImageUrlResolver;


import app.meeting.room.DeferredClickListener;


import camera.ConfigConverter;

import kotlin.NoWhenBranchMatchedException;


import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import coil.Coil;
import coil.request.ImageRequest;
import coil.transition.CrossfadeTransition;

import kotlin.jvm.functions.Function1;


import kotlin.jvm.internal.Intrinsics;



public final class ChatMessageAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * One stateless diff callback shared by every instance of this adapter.
     */
    public static final ChatMessageDiffCallback DIFF_CALLBACK = new ChatMessageDiffCallback();
    public final Function1 kickListener;

    public ChatMessageAdapter(Function1 chatActionHandler) {
        super(DIFF_CALLBACK);
        this.kickListener = chatActionHandler;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        // The casts require that holders come from onCreateViewHolder and that the list holds only
        // ChatMessage items; otherwise a ClassCastException is thrown.
        ChatMessageViewHolder chatMessageViewHolder = (ChatMessageViewHolder) baseViewHolder;
        Object obj = getCurrentList().get(position);
        ChatMessage chatMessage = (ChatMessage) obj;
        ItemChatMessageBinding itemChatMessageBinding = chatMessageViewHolder.binding;
        // Own messages show a fixed label instead of the sender and are aligned to the end of the
        // root layout, others to the start.
        itemChatMessageBinding.tvSender.setText(chatMessage.isMe() ? "我" : chatMessage.getSender());
        itemChatMessageBinding.getRoot().setGravity(chatMessage.isMe() ? Gravity.END : Gravity.START);
        FrameLayout frameLayout = itemChatMessageBinding.flImageContainer;
        ChatMessage.MessageType type = chatMessage.getType();
        TextView textView = itemChatMessageBinding.tvMessage;
        // TEXT and IMAGE are the only handled types; any other type returns without changing the
        // row.
        switch (type) {
            case TEXT:
                String content = chatMessage.getContent();
                boolean zIsMe = chatMessage.isMe();
                textView.setText(content);
                // 0 is View.VISIBLE and 8 is View.GONE: the text bubble shows and the image
                // container is hidden.
                textView.setVisibility(0);
                if (zIsMe) {
                    textView.setBackgroundResource(R.drawable.bg_message_bubble_me);
                    // -1 is opaque white on the own bubble; -16777216 (0xFF000000) is opaque black
                    // on the other bubble.
                    textView.setTextColor(-1);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_message_bubble_other);
                    textView.setTextColor(-16777216);
                }
                frameLayout.setVisibility(8);
                return;
            case IMAGE:
                boolean zIsMe2 = chatMessage.isMe();
                Context context = itemChatMessageBinding.getRoot().getContext();
                frameLayout.setVisibility(0);
                textView.setVisibility(8);
                ChatMessage.MessageStatus status = chatMessage.getStatus();
                String localUri = null;
                // Picks what Coil loads: SENDING and FAILED prefer the local URI and fall back to
                // the resolved content, SENT always uses the resolved content, and any other
                // status throws NoWhenBranchMatchedException. E.g. a FAILED message with no local
                // URI loads ImageUrlResolver.resolve(content).
                switch (status) {
                    case SENDING:
                    case FAILED:
                        localUri = chatMessage.getLocalUri();
                        if (localUri == null) {
                            localUri = ImageUrlResolver.resolve(chatMessage.getContent());
                        }
                        break;
                    case SENT:
                        localUri = ImageUrlResolver.resolve(chatMessage.getContent());
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                ImageView imageView = itemChatMessageBinding.ivImage;
                Intrinsics.checkNotNull(imageView);
                // The request goes to the app-wide Coil loader with a 100 ms crossfade, the
                // other-side bubble as placeholder and ic_image when loading fails.
                ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(imageView.getContext());
                imageRequestBuilder.data(localUri);
                imageRequestBuilder.target(imageView);
                                imageRequestBuilder.transition(new CrossfadeTransition(100));
                imageRequestBuilder.placeholder(R.drawable.bg_message_bubble_other);
                imageRequestBuilder.error(R.drawable.ic_image);
                Coil.imageLoader(imageView.getContext()).enqueue(imageRequestBuilder.build());
                imageView.setBackgroundResource(zIsMe2 ? R.drawable.bg_message_bubble_me : R.drawable.bg_message_bubble_other);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout linearLayout = itemChatMessageBinding.llUploadFailed;
                LinearLayout linearLayout2 = itemChatMessageBinding.llUploading;
                // Status is read again for overlays and clicks: SENDING shows only the uploading
                // overlay and no click, FAILED shows only the failed overlay with a container
                // click, SENT shows neither overlay and has an image click.
                switch (chatMessage.getStatus()) {
                    case SENDING:
                        linearLayout2.setVisibility(0);
                        linearLayout.setVisibility(8);
                        // There is no full-screen view until the upload finishes, and no
                        // container click left by an earlier FAILED binding.
                        imageView.setOnClickListener(null);
                        frameLayout.setOnClickListener(null);
                        return;
                    case FAILED:
                        linearLayout2.setVisibility(8);
                        linearLayout.setVisibility(0);
                        // The container click goes to a DeferredClickListener built from the
                        // holder's adapter, the code 2 and this message; the image listener from
                        // any earlier SENT binding is cleared.
                        frameLayout.setOnClickListener(new DeferredClickListener(chatMessageViewHolder.adapter, 2, chatMessage));
                        imageView.setOnClickListener(null);
                        return;
                    case SENT:
                        linearLayout2.setVisibility(8);
                        linearLayout.setVisibility(8);
                        // Only a sent image opens the full-screen viewer, which gets this holder,
                        // the row's context and the message.
                        imageView.setOnClickListener(new FullscreenImageClickListener(chatMessageViewHolder, context, chatMessage));
                        frameLayout.setOnClickListener(null);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        View viewInflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_chat_message, recyclerView, false);
        // i2 always holds the id being looked up, so the exception names the first missing view;
        // e.g. if iv_image is absent, i2 is R.id.iv_image when the lookup fails.
        int i2 = R.id.fl_image_container;
        FrameLayout frameLayout = (FrameLayout) ConfigConverter.findChildViewById(viewInflate, R.id.fl_image_container);
        if (frameLayout != null) {
            i2 = R.id.iv_image;
            ImageView imageView = (ImageView) ConfigConverter.findChildViewById(viewInflate, R.id.iv_image);
            if (imageView != null) {
                i2 = R.id.ll_upload_failed;
                LinearLayout linearLayout = (LinearLayout) ConfigConverter.findChildViewById(viewInflate, R.id.ll_upload_failed);
                if (linearLayout != null) {
                    i2 = R.id.ll_uploading;
                    LinearLayout linearLayout2 = (LinearLayout) ConfigConverter.findChildViewById(viewInflate, R.id.ll_uploading);
                    if (linearLayout2 != null) {
                        i2 = R.id.tv_message;
                        TextView textView = (TextView) ConfigConverter.findChildViewById(viewInflate, R.id.tv_message);
                        if (textView != null) {
                            i2 = R.id.tv_sender;
                            TextView textView2 = (TextView) ConfigConverter.findChildViewById(viewInflate, R.id.tv_sender);
                            if (textView2 != null) {
                                // The layout root must be a LinearLayout for this cast.
                                return new ChatMessageViewHolder(this, new ItemChatMessageBinding((LinearLayout) viewInflate, frameLayout, imageView, linearLayout, linearLayout2, textView, textView2));
                            }
                        }
                    }
                }
            }
        }
        String resourceName = viewInflate.getResources().getResourceName(i2);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
