package imaging;

import android.widget.ImageView;

import coil.target.ViewTarget;

import image.LoadRequest;

public final class RequestDefaults {
    private RequestDefaults() {}

    /** An ImageView scales what it shows, so an image loaded into one need not match its size. */
    public static boolean allowInexactSize(LoadRequest request) {
        return request.target instanceof ViewTarget && ((ViewTarget<?>) request.target).getView() instanceof ImageView;
    }
}
