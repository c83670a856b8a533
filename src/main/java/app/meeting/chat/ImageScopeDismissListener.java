package app.meeting.chat;

import android.content.DialogInterface;

import async.LaunchScope;

import runtime.IntrinsicsKt;

import scope.CloseableCoroutineScope;

/**
 * Cancels the full-screen image scope on dismiss. This stops any work launched in it, such as a
 * save started without a lifecycle owner.
 */
public final class ImageScopeDismissListener implements DialogInterface.OnDismissListener {
    public final LaunchScope imageScope;

    public ImageScopeDismissListener(CloseableCoroutineScope closeableCoroutineScope) {
        this.imageScope = closeableCoroutineScope;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        LaunchScope imageScope = this.imageScope;
        IntrinsicsKt.cancel(imageScope);
    }
}
