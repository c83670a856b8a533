/*
 * Holds the mutable settings a camera session is configured with: preview and picture sizes,
 * frame-rate range, facing, flash, focus, stabilization and zoom limits, plus a per-config Bundle
 * and settings object. Both constructors give the final fields the same values and record the
 * context and camera type. The second constructor also overwrites the default preview dimensions.
 */
package camera;

import android.content.Context;
import android.os.Bundle;

public final class CameraConfig {
    public boolean autoOrientation;
    public int cameraType = 1;
    public FpsRange frameRate = new FpsRange(7, 30);
    public int facing = 0;
    public int orientation = 0;
    public int flashMode = -1;
    public boolean autoFocusEnabled = true;
    public boolean stabilization = false;
    public CameraSize previewSize = new CameraSize(1280, 720);
    public CameraSize pictureSize = new CameraSize(1920, 1080);
    public int jpegQuality = 0;
    public final Bundle extras = new Bundle();
    public String cameraKey = "0";
    public String physicalId = "-1";
    public final CameraSettings settings = new CameraSettings();
    public final boolean supportsRecord;
    public boolean mirror;
    public boolean frozen;
    public final float minZoom;
    public final float maxZoom;
    public final float zoomStep;
    public final Context context;

    public CameraConfig(Context context, int cameraType) {
        supportsRecord = true;
        mirror = false;
        frozen = false;
        minZoom = -1.0f;
        maxZoom = -1.0f;
        zoomStep = 1.0f;
        this.context = context;
        this.cameraType = cameraType;
    }

    public CameraConfig(Context context, int cameraType, int width, int height) {
        supportsRecord = true;
        mirror = false;
        frozen = false;
        minZoom = -1.0f;
        maxZoom = -1.0f;
        zoomStep = 1.0f;
        this.context = context;
        this.cameraType = cameraType;
        // Mutates the CameraSize already allocated for previewSize instead of replacing it, so
        // (ctx, 1, 640, 480) yields a 640x480 preview while pictureSize stays 1920x1080.
        CameraSize size = this.previewSize;
        size.width = width;
        size.height = height;
    }
}
