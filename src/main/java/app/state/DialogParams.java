/*
 * A mutable holder that DialogBuilder fills and reads. Only the context is fixed at construction;
 * unset texts and listeners stay null and reach the AlertDialog builder as null.
 */
package app.state;

import android.content.Context;
import android.content.DialogInterface;

/** What DialogBuilder puts into its dialog. */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
