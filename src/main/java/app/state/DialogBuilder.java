/*
 * Holds a DialogParams behind an Object-typed field; callers cast params to set texts and
 * listeners before create copies them into an AppCompat AlertDialog.
 */
package app.state;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Builds an alert dialog from the parameters set on params. */
public final class DialogBuilder {
    public final Object params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public AlertDialog create() {
        // The cast holds because the constructor is the only place params is assigned.
        DialogParams p = (DialogParams) params;
        return new AlertDialog.Builder(p.context)
                .setTitle(p.title)
                .setMessage(p.message)
                .setPositiveButton(p.positiveButtonText, p.positiveButtonListener)
                .setNegativeButton(p.negativeButtonText, p.negativeButtonListener)
                .create();
    }
}
