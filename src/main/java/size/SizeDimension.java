package size;

/** One side of a target size: a number of pixels, or UNDEFINED when not known. */
public final class SizeDimension {
    public static final SizeDimension UNDEFINED = new SizeDimension(-1);
    public final int px;

    public SizeDimension(int px) {
        this.px = px;
    }
}
