/*
 * Cancels the coroutine scope of a full-screen image dialog when that dialog is dismissed,
 * stopping work still running in it.
 */
package app.meeting.chat;

import android.content.DialogInterface;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.jvm.internal.Intrinsics;


public final class ImageScopeDismissListener implements DialogInterface.OnDismissListener {
    public final CoroutineScope imageScope;

    public ImageScopeDismissListener(CoroutineScope closeableCoroutineScope) {
        this.imageScope = closeableCoroutineScope;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // A null cause means a plain cancellation.
        CoroutineScopeKt.cancel(this.imageScope, null);
    }
}
