package camera;

/** Receives the camera code's log lines; level 16 verbose, 8 debug, 4 info, 2 warn, 1 error. */
public interface CameraHook {
    void Log(byte level, String tag, String message);
}
