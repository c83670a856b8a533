/*
 * Returns a direction code for a text and a length, using the documented values.
 */
package textdirection;

public interface DirectionAlgorithm {
    /** 0 right-to-left, 1 left-to-right, 2 undetermined. */
    int checkDirection(CharSequence text, int length);
}
