/*
 * Styles a TextPaint with the font once it arrives, then passes the result on to the caller's
 * callback.
 */
package ui.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.state.FontCallback;

public final class PaintFontCallback extends FontCallback {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final FontCallback delegate;

    public PaintFontCallback(TextAppearance appearance, Context context, TextPaint paint, FontCallback delegate) {
        super();
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onTypefaceRequestFailed(int reason) {
        // A failure leaves the paint as it is, so it keeps the fallback typeface that applyFont
        // already set.
        this.delegate.onTypefaceRequestFailed(reason);
    }

    @Override
    public final void onTypefaceRetrieved(Typeface font, boolean fromMemoryCache) {
        TextPaint paint = this.paint;
        // The paint is updated before the delegate runs, so the delegate sees the styled paint.
        this.appearance.applyStyle(this.context, paint, font);
        this.delegate.onTypefaceRetrieved(font, fromMemoryCache);
    }
}
