/*
 * Holds a crash file's name, fixed when the object is made.
 */
package crash;

public final class CrashFile {
    public final String name;

    public CrashFile(String name) {
        this.name = name;
    }
}
