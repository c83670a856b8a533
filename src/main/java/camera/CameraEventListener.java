package camera;

/** Receives a camera back end's events. */
public interface CameraEventListener {
}
