/*
 * Turns one value into another, typed as Object on both sides.
 */
package converters;

public interface Converter {
    Object convert(Object value);
}
