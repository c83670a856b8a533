/*
 * Receives the result of the asynchronous font request started by
 * TextAppearance.loadTypefaceAsync, updates the appearance and forwards the outcome to the
 * caller's callback.
 */
package ui.font;

import android.graphics.Typeface;

import app.state.FontCallback;

public final class FallbackFontCallback extends FontCallback {
    public final TextAppearance appearance;
    public final FontCallback delegate;

    public FallbackFontCallback(TextAppearance appearance, FontCallback delegate) {
        super();
        this.appearance = appearance;
        this.delegate = delegate;
    }

    @Override
    public final void onTypefaceRequestFailed(int reason) {
        // Marked loaded even on failure, so later loadTypeface calls return the current typeface
        // instead of trying again.
        this.appearance.typefaceLoaded = true;
        this.delegate.onTypefaceRequestFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        TextAppearance appearance = this.appearance;
        // The appearance's textStyle is applied to the fetched font before it is stored. The
        // caller is told the font did not come from the memory cache.
        appearance.loadedTypeface = Typeface.create(typeface, appearance.textStyle);
        appearance.typefaceLoaded = true;
        Typeface loaded = appearance.loadedTypeface;
        this.delegate.onTypefaceRetrieved(loaded, false);
    }
}
