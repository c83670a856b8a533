package app.endicons;

import com.google.android.material.textfield.TextInputLayout;

/** The clear-text end icon of a text field; TaskRunnable kind 18 shows it. */
public final class ClearIconDelegate {
    public final TextInputLayout textInputLayout;

    public ClearIconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    public void animateIcon(boolean show) {
        textInputLayout.setEndIconVisible(show);
    }
}
