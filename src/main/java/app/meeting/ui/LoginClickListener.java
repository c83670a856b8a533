package app.meeting.ui;

import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.x_2;

import com.meeting.client.R;

import kotlinsupport.KotlinUtils;

import lifecycle.ViewOwner;

import strings.StringUtils;

/**
 * Serves two buttons: actionType 0 dismisses the dialog, and any other value submits the login.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final int actionType;
    public final AdminLoginDialog fragment;

    public LoginClickListener(AdminLoginDialog fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int actionType = this.actionType;
        AdminLoginDialog fragment = this.fragment;
        switch (actionType) {
            case 0: {
                int guard = AdminLoginDialog.guard;
                fragment.dismiss();
                return;
            }
            default: {
                int guard = AdminLoginDialog.guard;
                x_2 binding = fragment.binding;
                EditText input;
                Editable text;
                String raw;
                String account;
                if (binding != null && (input = (EditText) binding.f) != null && (text = input.getText()) != null
                        && (raw = text.toString()) != null) {
                    // Input is trimmed. A null at any step is treated as empty input.
                    account = StringUtils.trim(raw).toString();
                } else {
                    account = null;
                }

                if (account == null) {
                    account = "";
                }

                // Empty input only shows a toast, and no request is made.
                if (account.length() == 0) {
                    String message = fragment.getString(R.string.error_input_empty);
                    fragment.showToast(message);
                } else {
                    Log.d("AdminLoginDialog", "performLogin: account=" + account);
                    // The button state is set before the coroutine starts. A missing view
                    // lifecycle owner throws after this, with the state already changed.
                    fragment.setLoginButtonState(R.string.loading_logging_in, true);
                    ViewOwner owner = fragment.viewLifecycleOwner;
                    if (owner == null) {
                        throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
                    }
                    // The coroutine runs in the scope of the view's lifecycle owner.
                    KotlinUtils.launch(KotlinUtils.lifecycleScope(owner), null, new AdminLoginCoroutine(account, fragment, null), 3);
                }
                return;
            }
        }
    }
}
