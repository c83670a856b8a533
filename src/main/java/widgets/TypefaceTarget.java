package widgets;

import android.graphics.Typeface;

public interface TypefaceTarget {
    /** Returns true when the typeface was taken (it differs from the current one). */
    boolean applyTypeface(Typeface typeface);

    void refresh(boolean force);
}
