package solver;

/** A layout solver variable with its per-strength weights. */
public class Variable {
    public final float[] strengthVector = new float[9];
}
