package app.state;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * A font load callback: ResourcesCompat reports to onFontRetrieved and onTypefaceRequestFailed;
 * text appearance users get onTypefaceRetrieved, with fromMemoryCache telling whether the font was
 * already loaded.
 */
public abstract class FontCallback extends ResourcesCompat.FontCallback {
    public abstract void onTypefaceRequestFailed(int reason);

    public void onTypefaceRetrieved(Typeface typeface, boolean fromMemoryCache) {
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        onTypefaceRetrieved(typeface, false);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        onTypefaceRequestFailed(reason);
    }

    /** Reports the failure on the main thread. */
    public final void failAsync(int reason) {
        callbackFailAsync(reason, null);
    }
}
