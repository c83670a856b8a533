/*
 * A mutable long whose string form is just its decimal value.
 */
package timing;

public final class TimeAnchor {
    public long value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
