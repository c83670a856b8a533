package camera;

/** Handles a camera back end's events on its handler thread. */
public interface CameraEventHandler {
}
