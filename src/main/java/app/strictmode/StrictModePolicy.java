package app.strictmode;

/** A strict-mode policy. */
public final class StrictModePolicy {
}
