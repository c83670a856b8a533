/*
 * Decides, for each InfoChange it is given, whether the change is significant.
 */
package async;

import info.InfoChange;

public interface ContextKey {
    boolean isSignificant(InfoChange change);
}
