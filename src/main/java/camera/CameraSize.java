package camera;

/** A mutable size in pixels. */
public final class CameraSize {
    public int width;
    public int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
