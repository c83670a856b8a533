/*
 * Reads a text appearance style into fields and applies them to a TextPaint: size, colors, shadow,
 * letter spacing and typeface. The typeface comes from the fontResId font resource when one loads,
 * otherwise from fontName, otherwise from a generic family picked by fontFamily, with textStyle
 * applied on top. applyFont uses an already cached font synchronously. Otherwise it styles the
 * paint with the fallback at once, and loadTypefaceAsync restyles it later through
 * PaintFontCallback and FallbackFontCallback. Once typefaceLoaded is true, loadTypeface just
 * returns loadedTypeface.
 */
package ui.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import app.state.FontCallback;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;

import common.SharedBase;

public final class TextAppearance {
    public Typeface loadedTypeface;
    public boolean typefaceLoaded = false;
    public float textSize;
    public ColorStateList textColor;
    public final int textStyle;
    public final int fontFamily;
    public final int fontResId;
    public final String fontName;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final boolean letterSpacingSet;
    public final float letterSpacing;

    public TextAppearance(Context context, int id) {
        // The numeric indexes are positions in R.styleable.TextAppearance and must follow its
        // order.
        TypedArray ta = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
        this.textSize = ta.getDimension(0, 0.0F);
        this.textColor = MaterialResources.getColorStateList(context, ta, R.styleable.TextAppearance_android_textColor);
        MaterialResources.getColorStateList(context, ta, R.styleable.TextAppearance_android_textColorHint);
        MaterialResources.getColorStateList(context, ta, R.styleable.TextAppearance_android_textColorLink);
        this.textStyle = ta.getInt(2, 0);
        // Defaults to 1, which ensureTypeface maps to sans serif.
        this.fontFamily = ta.getInt(1, 1);
        // app:fontFamily is used when present, otherwise 10. Both fontResId and fontName come from the
        // same index.
        int ident = R.styleable.TextAppearance_fontFamily;
        if (!ta.hasValue(ident)) {
            ident = 10;
        }

        this.fontResId = ta.getResourceId(ident, 0);
        this.fontName = ta.getString(ident);
        ta.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        this.shadowColor = MaterialResources.getColorStateList(context, ta, R.styleable.TextAppearance_android_shadowColor);
        this.shadowDx = ta.getFloat(7, 0.0F);
        this.shadowDy = ta.getFloat(8, 0.0F);
        this.shadowRadius = ta.getFloat(9, 0.0F);
        ta.recycle();
        TypedArray spacingArray = context.obtainStyledAttributes(id, R.styleable.MaterialTextAppearance);
        // hasValue tells an explicit 0 apart from an absent value, so applyStyle overrides spacing
        // only when the style sets it.
        this.letterSpacingSet = spacingArray.hasValue(0);
        this.letterSpacing = spacingArray.getFloat(0, 0.0F);
        spacingArray.recycle();
    }

    public final void ensureTypeface() {
        // When fontName is absent or gives null, the generic family for fontFamily is used.
        // Example: fontName null, fontFamily 3 and textStyle 1 give Typeface.create(MONOSPACE, 1),
        // a bold monospace.
        if (this.loadedTypeface == null && this.fontName != null) {
            this.loadedTypeface = Typeface.create(this.fontName, this.textStyle);
        }

        if (this.loadedTypeface == null) {
            Typeface family;
            switch (this.fontFamily) {
                case 1:
                    family = Typeface.SANS_SERIF;
                    break;
                case 2:
                    family = Typeface.SERIF;
                    break;
                case 3:
                    family = Typeface.MONOSPACE;
                    break;
                default:
                    family = Typeface.DEFAULT;
            }

            this.loadedTypeface = family;
            this.loadedTypeface = Typeface.create(this.loadedTypeface, this.textStyle);
        }
    }

    public final Typeface loadTypeface(Context context) {
        // After the first finished load, the stored value is returned even if it is only the
        // fallback.
        if (this.typefaceLoaded) {
            return this.loadedTypeface;
        }

        if (!context.isRestricted()) {
            try {
                // getFont loads synchronously. A zero or unknown fontResId throws
                // NotFoundException, which is caught, and ensureTypeface then supplies the
                // fallback.
                Typeface font = ResourcesCompat.getFont(context, this.fontResId);
                this.loadedTypeface = font;
                if (font != null) {
                    this.loadedTypeface = Typeface.create(font, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // no font resource; the fallback below is used
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontName, e);
            }
        }

        this.ensureTypeface();
        this.typefaceLoaded = true;
        return this.loadedTypeface;
    }

    public final void loadTypefaceAsync(Context context, FontCallback callback) {
        // A cached font is applied synchronously; otherwise the fallback is set now, so callers
        // have a typeface while the request runs.
        if (this.hasFontResource(context)) {
            this.loadTypeface(context);
        } else {
            this.ensureTypeface();
        }

        int fontResId = this.fontResId;
        // With no font resource there is nothing to fetch. The fallback becomes final and the
        // callback below fires at once with fromMemoryCache true.
        if (fontResId == 0) {
            this.typefaceLoaded = true;
        }

        if (this.typefaceLoaded) {
            callback.onTypefaceRetrieved(this.loadedTypeface, true);
            return;
        }

        try {
            FontCallback callbackWrapper = new FallbackFontCallback(this, callback);
            if (context.isRestricted()) {
                // A restricted context is never asked for the font; the wrapper reports failure
                // with -4 instead.
                callbackWrapper.failAsync(-4);
            } else {
                ResourcesCompat.getFont(context, fontResId, callbackWrapper, null);
            }
        } catch (Resources.NotFoundException e) {
            // Both failure paths mark the typeface loaded so later calls stop retrying, and each
            // reports its own reason code.
            this.typefaceLoaded = true;
            callback.onTypefaceRequestFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontName, e);
            this.typefaceLoaded = true;
            callback.onTypefaceRequestFailed(-3);
        }
    }

    // Checks whether the font resource can be resolved right away.
    public final boolean hasFontResource(Context context) {
        int fontResId = this.fontResId;
        Typeface typeface;
        if (fontResId != 0) {
            if (!context.isRestricted()) {
                // Only an already cached font counts. A font that would still need loading gives
                // false here, as do a zero fontResId and a restricted context.
                typeface = ResourcesCompat.getCachedFont(context, fontResId);
            } else {
                typeface = null;
            }
        } else {
            typeface = null;
        }
        return typeface != null;
    }

    public final void applyToPaint(Context context, TextPaint textPaint, FontCallback fontCallback) {
        this.applyFont(context, textPaint, fontCallback);
        ColorStateList textColor = this.textColor;
        // Both colors are picked for textPaint.drawableState, using each list's default color when
        // no state matches.
        textPaint.setColor(textColor != null ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()) : -16777216);
        ColorStateList shadowColor = this.shadowColor;
        int shadow = shadowColor != null ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor()) : 0;
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadow);
    }

    public final void applyFont(Context context, TextPaint textPaint, FontCallback callback) {
        if (this.hasFontResource(context)) {
            // The cached font is applied synchronously and fontCallback is not called on this
            // path.
            this.applyStyle(context, textPaint, this.loadTypeface(context));
        } else {
            this.ensureTypeface();
            this.applyStyle(context, textPaint, this.loadedTypeface);
            // On this path the paint is styled twice: now with the fallback and again by
            // PaintFontCallback when the request finishes. That happens at once when fontResId is
            // 0.
            this.loadTypefaceAsync(context, new PaintFontCallback(this, context, textPaint, callback));
        }
    }

    public final void applyStyle(Context context, TextPaint textPaint, Typeface font) {
        Typeface adjusted = SharedBase.adjustTypeface(context.getResources().getConfiguration(), font);
        if (adjusted != null) {
            font = adjusted;
        }

        textPaint.setTypeface(font);
        // Fake the style bits the typeface itself does not provide.
        int missingStyle = ~font.getStyle() & this.textStyle;
        // Bit 1 is bold and bit 2 is italic. Example: textStyle 3 with a bold typeface (style 1)
        // gives ~1 & 3 = 2, so only the -0.25 skew is faked.
        textPaint.setFakeBoldText((missingStyle & 1) != 0);
        textPaint.setTextSkewX((missingStyle & 2) != 0 ? -0.25F : 0.0F);
        textPaint.setTextSize(this.textSize);
        if (this.letterSpacingSet) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
