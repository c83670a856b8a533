/*
 * Abstract base for a camera backend. Subclasses implement opening, configuring, preview, zoom,
 * flash, torch and release, while this class holds the shared session state: config, preview
 * surface, state codes, zoom level and listeners, plus a per-camera Bundle cache. The constructor
 * stores the context, default listener, Handler and default handler, and sets up a registry's
 * entry list and default entry if it is not yet initialized. config must be assigned before
 * buildBundle runs, because that method dereferences it. getState runs a requested reconnect
 * lazily on the next state read.
 */
package camera;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.bytedance.bpea.basics.Cert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import preview.PreviewSurface;
import registry.DefaultEntry;
import registry.Registry;

public abstract class CameraController {
    public CameraConfig config;
    public PreviewSurface previewSurface;
    public int pendingState;
    public int targetState;
    public float zoomLevel;
    public boolean continuousMode = false;
    public int state = -1;
    public int zoomIndex = 0;
    public CameraEventListener eventListener = null;
    public CameraEventHandler eventHandler = null;
    /**
     * Raised to ask for a reconnect; getState consumes it.
     */
    public final AtomicBoolean reconnectPending = new AtomicBoolean(false);
    /**
     * Keyed by config.cameraKey and filled lazily by buildBundle, so each camera key keeps one
     * Bundle for the controller's lifetime.
     */
    public final HashMap bundleCache = new HashMap<>();
    public Cert certificate;
    public final Context context;
    public final CameraEventListener defaultListener;
    public final Handler handler;
    public final CameraEventHandler defaultHandler;

    public CameraController(Context context, CameraEventListener defaultListener, Handler handler, CameraEventHandler defaultHandler) {
        new HashMap<>();
        certificate = null;
        Registry registry = new Registry();
        new JSONObject();
        this.context = context;
        this.defaultListener = defaultListener;
        this.handler = handler;
        this.defaultHandler = defaultHandler;
        DefaultEntry defaultEntry = new DefaultEntry();
        // One-time setup of the registry with an empty list and a default entry
        if (!registry.initialized) {
            if (registry.entries == null) {
                registry.entries = new ArrayList<>();
            }
            if (registry.defaultEntry == null) {
                registry.defaultEntry = defaultEntry;
            }
            registry.initialized = true;
        }
    }

    public void destroy() {
    }

    /**
     * Returns the cached Bundle for the current cameraKey, creating and caching an empty one on
     * first use, then writes the current facing into it. Two calls with key "0" return the same
     * Bundle, and the second overwrites "facing" with whatever config.facing holds then. A key
     * stored with a null value returns null without the put.
     */
    public Bundle buildBundle() {
        Bundle bundle;
        if (this.bundleCache.containsKey(this.config.cameraKey)) {
            bundle = (Bundle) this.bundleCache.get(this.config.cameraKey);
        } else {
            Bundle bundle2 = new Bundle();
            this.bundleCache.put(this.config.cameraKey, bundle2);
            bundle = bundle2;
        }
        if (bundle != null) {
            bundle.putInt("facing", this.config.facing);
        }
        return bundle;
    }

    // Runs a pending reconnect before reporting the current state.
    public final int getState() {
        // getAndSet clears the flag atomically, so one request causes a single reconnect even when
        // several threads read the state at once.
        if (reconnectPending.getAndSet(false)) {
            reconnect();
        }
        return state;
    }

    public int getDefaultCameraId() {
        return -1;
    }

    public abstract void close(Cert cert);

    public abstract void startPreview();

    public abstract void setPreviewConfig(PreviewConfig previewConfig);

    public abstract void release(Cert cert);

    public abstract int getCameraId();

    public abstract int reconnect();

    public abstract boolean isOpened();

    public abstract boolean isRecording();

    public abstract int configure(CameraConfig config, Cert cert);

    public abstract void queryZoomSupport(ZoomCallback callback, boolean smooth);

    public abstract boolean switchFlashMode(int mode);

    public abstract void stopPreview();

    public abstract void startZoom(float zoom, ZoomCallback callback);

    public abstract void stopZoom();

    public abstract void setTorch(boolean on);
}
