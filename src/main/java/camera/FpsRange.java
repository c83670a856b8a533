package camera;

/** A frame-rate range in frames per second. */
public final class FpsRange {
    public int min;
    public int max;

    public FpsRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
