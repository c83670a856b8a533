/*
 * An empty class with no fields or methods of its own.
 */
package values;

public class ConvertedValue {
}
