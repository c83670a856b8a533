/*
 * A mutable holder for one object reference of any type.
 */
package holder;

public class TargetHolder {
    public Object target;
}
