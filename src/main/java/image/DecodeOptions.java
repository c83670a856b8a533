/*
 * An immutable value holding the settings one image decode runs with, each set once in the
 * constructor. The fields cover the output bitmap format, the target size and how strictly it must
 * be met, the identity and extras sent with the fetch, and the memory, disk and network cache
 * policies. Nothing is validated or copied here. The tags map is kept by reference, so later
 * changes to that map show through.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;

import coil.request.CachePolicy;
import coil.request.Parameters;
import coil.size.Scale;

import java.util.Map;

import okhttp3.Headers;

import size.TargetSize;

/** The settings one image is decoded with. */
public final class DecodeOptions {
    public final Context context;
    public final Bitmap.Config config;
    public final ColorSpace colorSpace;
    public final TargetSize size;
    public final Scale scale;
    /**
     * True when the decoded result may differ from the target size instead of matching it exactly.
     */
    public final boolean allowInexactSize;
    public final boolean allowRgb565;
    public final boolean premultipliedAlpha;
    public final String cacheKey;
    public final Headers headers;
    /**
     * A raw Map, so key and value types are unchecked.
     */
    public final Map tags;
    public final Parameters parameters;
    public final CachePolicy memoryPolicy;
    public final CachePolicy diskPolicy;
    public final CachePolicy networkPolicy;

    public DecodeOptions(Context context, Bitmap.Config config, ColorSpace colorSpace, TargetSize size, Scale scale,
            boolean allowInexactSize, boolean allowRgb565, boolean premultipliedAlpha, String cacheKey, Headers headers,
            Map tags, Parameters parameters, CachePolicy memoryPolicy, CachePolicy diskPolicy, CachePolicy networkPolicy) {
        this.context = context;
        this.config = config;
        this.colorSpace = colorSpace;
        this.size = size;
        this.scale = scale;
        this.allowInexactSize = allowInexactSize;
        this.allowRgb565 = allowRgb565;
        this.premultipliedAlpha = premultipliedAlpha;
        this.cacheKey = cacheKey;
        this.headers = headers;
        this.tags = tags;
        this.parameters = parameters;
        this.memoryPolicy = memoryPolicy;
        this.diskPolicy = diskPolicy;
        this.networkPolicy = networkPolicy;
    }
}
