/*
 * Binds the admin login dialog's views. inflate builds the layout, then the private constructor
 * looks up the account field, login button and close control by id.
 */
package com.v0ggv0.wsmsw9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.v0ggv0.wsmsw9.R;

/** The view binding of layout dialog_admin_login. */
public final class DialogAdminLoginBinding {
    private final View root;
    public final EditText etAdminAccount;
    public final Button btnLogin;
    /**
     * Typed as a plain View, so a view of any class with that id fits.
     */
    public final View btnClose;

    private DialogAdminLoginBinding(View root) {
        this.root = root;
        this.etAdminAccount = root.findViewById(R.id.et_admin_account);
        this.btnLogin = root.findViewById(R.id.btn_login);
        this.btnClose = root.findViewById(R.id.btn_close);
    }

    public View getRoot() {
        return root;
    }

    /**
     * attachToParent is passed straight to LayoutInflater; when it is true, the inflated result is
     * parent itself rather than the dialog layout.
     */
    public static DialogAdminLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DialogAdminLoginBinding(inflater.inflate(R.layout.dialog_admin_login, parent, attachToParent));
    }
}
