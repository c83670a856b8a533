/*
 * Holds one mutable flag saying whether the graph needs rebuilding.
 */
package layout;

public final class DependencyGraph {
    public boolean needsRebuild;
}
