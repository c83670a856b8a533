package camera;

/** Settings of a camera back end beyond CameraConfig's own fields. */
public final class CameraSettings {
}
