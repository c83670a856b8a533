package common;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;
import android.os.Build;

/**
 * Base of the info types compared in info.InfoChange; also holds the typeface weight adjustment
 * used by ui.font.TextAppearance.
 */
public class SharedBase {
    /**
     * On API 31 and up, a typeface made heavier or lighter by the system's font weight
     * adjustment; null when there is no adjustment to make.
     */
    public static Typeface adjustTypeface(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && typeface != null
                && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
                && configuration.fontWeightAdjustment != 0) {
            int weight = Math.min(Math.max(typeface.getWeight() + configuration.fontWeightAdjustment, FontStyle.FONT_WEIGHT_MIN),
                    FontStyle.FONT_WEIGHT_MAX);
            return Typeface.create(typeface, weight, typeface.isItalic());
        }
        return null;
    }
}
