/*
 * A mutable image request whose public fields callers fill in directly. Nothing is validated, and
 * fields left unset keep Java defaults: null references and false flags.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;

import coil.request.CachePolicy;
import coil.request.Parameters;
import coil.size.Scale;
import coil.target.Target;

import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/** An image load request: what to load into which target, and how to decode it. */
public class LoadRequest {
    public Context context;
    public Target target;
    /**
     * A raw List, so element types are not checked at compile time.
     */
    public List transformations;
    public Bitmap.Config bitmapConfig;
    public ColorSpace colorSpace;
    public Scale scale;
    public boolean allowHardware;
    public boolean allowRgb565;
    public boolean premultipliedAlpha;
    public String cacheKey;
    public Headers headers;
    public Map tags;
    public Parameters parameters;
    public CachePolicy memoryPolicy;
    public CachePolicy diskPolicy;
    public CachePolicy networkPolicy;
}
