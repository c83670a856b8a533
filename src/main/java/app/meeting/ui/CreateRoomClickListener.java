/*
 * Dialog button handler that puts the admin dialog's login button into its creating state and
 * starts CloseAndCreateRoom with the bearer token and old room id it was built with.
 */
package app.meeting.ui;

import android.content.DialogInterface;

import com.v0ggv0.wsmsw9.R;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CreateRoomClickListener implements DialogInterface.OnClickListener {
    public final AdminLoginDialog dialogFragment;
    public final String bearerToken;
    public final String oldRoomId;

    public CreateRoomClickListener(AdminLoginDialog dialogFragment, String bearerToken, String oldRoomId) {
        this.dialogFragment = dialogFragment;
        this.bearerToken = bearerToken;
        this.oldRoomId = oldRoomId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AdminLoginDialog fragment = this.dialogFragment;
        String token = this.bearerToken;
        String roomId = this.oldRoomId;
        // Set first, so the loading label shows before any of CloseAndCreateRoom's work runs.
        fragment.setLoginButtonState(R.string.loading_creating, true);
        LifecycleOwner owner = fragment.getViewLifecycleOwner();
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // The coroutine runs in the view's lifecycle scope, so it is cancelled when the fragment's
        // view is destroyed. getViewLifecycleOwner must be called while that view exists.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CloseAndCreateRoom(fragment, token, roomId));
    }
}
