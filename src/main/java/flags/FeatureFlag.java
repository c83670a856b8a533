/*
 * A flag that reports through isEnabled whether its feature is on.
 */
package flags;

public interface FeatureFlag {
    boolean isEnabled();
}
