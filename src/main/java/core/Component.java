/*
 * A component with one callback, onNoop, that takes and returns nothing.
 */
package core;

public interface Component {
    void onNoop();
}
