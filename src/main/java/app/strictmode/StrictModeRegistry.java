package app.strictmode;

/** Holds the strict-mode policy that applies where no other is set. */
public final class StrictModeRegistry {
    public static StrictModePolicy defaultPolicy = new StrictModePolicy();

    private StrictModeRegistry() {}
}
