/*
 * Click handler for the admin login dialog. actionType 0 dismisses it; any other value reads the
 * account field, trims it, and either shows an empty-input toast or starts AdminLoginCoroutine in
 * the view's lifecycle scope.
 */
package app.meeting.ui;

import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.v0ggv0.wsmsw9.databinding.DialogAdminLoginBinding;

import com.v0ggv0.wsmsw9.R;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.text.StringsKt;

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
                fragment.dismiss();
                return;
            }
            default: {
                DialogAdminLoginBinding binding = fragment.binding;
                EditText input;
                Editable text;
                String raw;
                String account;
                // A missing binding, view or text becomes null and then empty, so it gets the same
                // toast as a blank field. "  admin " is passed on as "admin".
                if (binding != null && (input = binding.etAdminAccount) != null && (text = input.getText()) != null
                        && (raw = text.toString()) != null) {
                    account = StringsKt.trim(raw).toString();
                } else {
                    account = null;
                }

                if (account == null) {
                    account = "";
                }

                if (account.length() == 0) {
                    String message = fragment.getString(R.string.error_input_empty);
                    fragment.showToast(message);
                } else {
                    Log.d("AdminLoginDialog", "performLogin: account=" + account);
                    // The button switches to its logging-in state before the launch, so it shows
                    // progress while the coroutine runs.
                    fragment.setLoginButtonState(R.string.loading_logging_in, true);
                    LifecycleOwner owner = fragment.getViewLifecycleOwner();
                    if (owner == null) {
                        throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
                    }
                    // The view lifecycle scope cancels the login when the view is destroyed. The
                    // trimmed string is captured here, so later edits to the field do not change
                    // it.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdminLoginCoroutine(account, fragment));
                }
                return;
            }
        }
    }
}
