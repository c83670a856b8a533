/*
 * Applies a fetched typeface to the target held by textViewRef, or the typeface given at
 * construction when the request fails. The target is refreshed only when applyTypeface returns
 * true.
 */
package ui.font;

import android.graphics.Typeface;

import app.state.FontCallback;

import holder.TargetHolder;

import widgets.TypefaceTarget;

public final class FontLoadCallback extends FontCallback {
    public boolean cancelled;
    public final Typeface typeface;
    public final TargetHolder textViewRef;

    public FontLoadCallback(TargetHolder textViewRef, Typeface typeface) {
        this.typeface = typeface;
        this.textViewRef = textViewRef;
    }

    @Override
    public final void onTypefaceRequestFailed(int reason) {
        // Checked in both callbacks; once cancelled is true, a late result leaves the target
        // untouched.
        if (!this.cancelled) {
            TypefaceTarget view = (TypefaceTarget) this.textViewRef.target;
            if (view.applyTypeface(this.typeface)) {
                view.refresh(false);
            }
        }
    }

    @Override
    public final void onTypefaceRetrieved(Typeface typeface, boolean fromMemoryCache) {
        if (!this.cancelled) {
            TypefaceTarget view = (TypefaceTarget) this.textViewRef.target;
            if (view.applyTypeface(typeface)) {
                view.refresh(false);
            }
        }
    }
}
