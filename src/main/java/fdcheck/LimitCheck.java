package fdcheck;

import imaging.HardwarePolicy;

import size.TargetSize;

/**
 * A hardware bitmap policy bounded by open file descriptors (Android 8.0 and 8.1 fail when a
 * process runs out of them): worker threads may use hardware bitmaps while below the limit.
 */
public interface LimitCheck extends HardwarePolicy {
    boolean isBelowLimit();

    @Override
    default boolean allowOnMainThread(TargetSize size) {
        return true;
    }

    @Override
    default boolean allowOnWorkerThread() {
        return isBelowLimit();
    }
}
