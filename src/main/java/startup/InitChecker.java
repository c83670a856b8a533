package startup;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells whether an app id's start-up is done; checkers are registered by app id.
 */
public final class InitChecker {
    public static final ConcurrentHashMap<String, InitChecker> checkers = new ConcurrentHashMap<>();
    public volatile boolean ready;

    public boolean isReady() {
        return ready;
    }
}
