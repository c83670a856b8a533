/*
 * Holds the bitmap configs that transformations may use, chosen once at class load from the SDK
 * level.
 */
package imaging;

import android.graphics.Bitmap;
import android.os.Build;

public final class BitmapConfigs {
    /** The configs that transformations can draw into. */
    public static final Bitmap.Config[] TRANSFORMABLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? new Bitmap.Config[] {Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16}
            : new Bitmap.Config[] {Bitmap.Config.ARGB_8888};

    /**
     * Cannot be instantiated; only the static array is used.
     */
    private BitmapConfigs() {}
}
