/*
 * An immutable pair of SizeDimension values for width and height; either one may be UNDEFINED.
 */
package size;

public final class TargetSize {
    public final SizeDimension width;
    public final SizeDimension height;

    public TargetSize(SizeDimension width, SizeDimension height) {
        this.width = width;
        this.height = height;
    }
}
