/*
 * Receives zoom support details and zoom level changes, and reports whether smooth zoom is wanted.
 */
package camera;

import java.util.List;

public interface ZoomCallback {
    boolean enableSmooth();

    void onChange(int type, float zoom, boolean stopped);

    void onZoomSupport(int type, boolean supported, boolean smoothSupported, float maxZoom, List ratios);
}
