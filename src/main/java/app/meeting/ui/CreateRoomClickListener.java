package app.meeting.ui;

import android.content.DialogInterface;

import com.meeting.client.R;

import kotlinsupport.KotlinUtils;

import lifecycle.ViewOwner;

/**
 * Confirm-button handler. It closes the old room and creates a new one using the held bearer
 * token.
 */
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
        int guard = AdminLoginDialog.guard;
        AdminLoginDialog fragment = this.dialogFragment;
        String token = this.bearerToken;
        String roomId = this.oldRoomId;
        // The button state is set before the lifecycle owner check. If the view is gone, the
        // exception is thrown with the state already changed.
        fragment.setLoginButtonState(R.string.loading_creating, true);
        ViewOwner owner = fragment.viewLifecycleOwner;
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        KotlinUtils.launch(KotlinUtils.lifecycleScope(owner), null, new CloseAndCreateRoom(fragment, token, roomId, null), 3);
    }
}
