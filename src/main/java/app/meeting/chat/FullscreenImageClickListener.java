/*
 * Shows a chat image full screen when clicked. Each click resolves the message content to a URL,
 * builds a black full-screen Dialog holding an ImageView filled by Coil, and makes a fresh
 * coroutine scope that ImageScopeDismissListener cancels on dismiss. A tap on the picture
 * dismisses the dialog; a long press passes the holder, that scope, the context and the URL to
 * ImageLongClickListener.
 */
package app.meeting.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kz.meeting.model.ChatMessage;

import app.config.ImageUrlResolver;





import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import coil.Coil;
import coil.request.ImageRequest;
import coil.transition.CrossfadeTransition;



public final class FullscreenImageClickListener implements View.OnClickListener {
    public final ChatMessageViewHolder holder;
    public final Context context;
    public final ChatMessage message;

    public FullscreenImageClickListener(ChatMessageViewHolder chatMessageViewHolder, Context context, ChatMessage chatMessage) {
        this.holder = chatMessageViewHolder;
        this.context = context;
        this.message = chatMessage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatMessageViewHolder holder = this.holder;
        ChatMessage message = this.message;
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        // The resolved content URL is used, not the local URI; the adapter sets this listener only
        // for SENT messages.
        String strResolve = ImageUrlResolver.resolve(message.getContent());
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        frameLayout.setBackgroundColor(-16777216);

        // Scope for work started from the full screen image; cancelled when the dialog goes away
        CoroutineScope closeableCoroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
        // A SupervisorJob keeps one failing job from cancelling the others, and the scope runs on
        // the IO dispatcher.
        dialog.setOnDismissListener(new ImageScopeDismissListener(closeableCoroutineScope));
        ImageView imageView = new ImageView(context);
        // -1 is MATCH_PARENT and 17 is Gravity.CENTER, so the picture fills the frame and
        // FIT_CENTER keeps it whole.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, 17));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(imageView.getContext());
        imageRequestBuilder.data(strResolve);
        imageRequestBuilder.target(imageView);
                imageRequestBuilder.transition(new CrossfadeTransition(100));
        // Keying the memory cache by the URL lets a later opening of the same image reuse the
        // cached bitmap.
        imageRequestBuilder.memoryCacheKey(strResolve);
        Coil.imageLoader(imageView.getContext()).enqueue(imageRequestBuilder.build());
        imageView.setOnClickListener(v -> dialog.dismiss());
        imageView.setOnLongClickListener(new ImageLongClickListener(holder, closeableCoroutineScope, context, strResolve));
        frameLayout.addView(imageView);
        dialog.setContentView(frameLayout);
        dialog.setCancelable(true);
        dialog.show();
    }
}
