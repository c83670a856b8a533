/*
 * Holds a crash directory's path, fixed when the object is made.
 */
package crash;

public final class CrashDirectory {
    public final String path;

    public CrashDirectory(String path) {
        this.path = path;
    }
}
