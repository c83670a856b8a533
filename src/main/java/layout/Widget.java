package layout;

/** A laid-out element: size, minimum size, how each side is sized and its baseline. */
public class Widget {
    /** Per side (horizontal, vertical); 3 is a side sized by its constraints. */
    public final int[] dimensionBehaviors = new int[2];
    public final int[] resolvedMatchDefaults = new int[2];
    public float dimensionRatio;
    public int width;
    public int height;
    public int minWidth;
    public int minHeight;
    public boolean hasBaseline;
    public int baselineDistance;

    /** Sizes below the minimum are raised to it. */
    public void setWidth(int width) {
        this.width = Math.max(width, minWidth);
    }

    public void setHeight(int height) {
        this.height = Math.max(height, minHeight);
    }
}
