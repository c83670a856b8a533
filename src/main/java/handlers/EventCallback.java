/*
 * A single callback method with no arguments and no result.
 */
package handlers;

public interface EventCallback {
    void onEvent();
}
