package app.endicons;

import android.widget.AutoCompleteTextView;

import com.google.android.material.internal.CheckableImageButton;

/**
 * The dropdown end icon of a text field; TaskRunnable kind 19 matches it to whether the popup of
 * autoCompleteView shows.
 */
public final class DropdownIconDelegate {
    public final AutoCompleteTextView autoCompleteView;
    public final CheckableImageButton endIconView;
    /** The popup state the icon last showed. */
    public boolean lastPopupShowing;

    public DropdownIconDelegate(AutoCompleteTextView autoCompleteView, CheckableImageButton endIconView) {
        this.autoCompleteView = autoCompleteView;
        this.endIconView = endIconView;
    }

    /** Checked shows the up arrow (popup open), unchecked the down arrow. */
    public void updateEndIcon(boolean popupShowing) {
        endIconView.setChecked(popupShowing);
    }
}
