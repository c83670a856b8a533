/*
 * Receives capture start, stop, error and info notifications as integer codes.
 */
package camera;

public interface CaptureCallback {
    void onCaptureStarted(int type, int code);

    void onCaptureStopped(int type);

    void onError(int code, String message);

    void onInfo(int type, int code, String message);
}
