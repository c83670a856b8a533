/*
 * A HardwarePolicy whose every answer is the one flag fixed at construction, whatever the target
 * size or the thread asking.
 */
package hardware;

import imaging.HardwarePolicy;

import size.TargetSize;

/** Always or never allows hardware bitmaps. */
public final class ImmutableHardwarePolicy implements HardwarePolicy {
    public final boolean allowHardware;

    public ImmutableHardwarePolicy(boolean allowHardware) {
        this.allowHardware = allowHardware;
    }

    @Override
    public boolean allowOnMainThread(TargetSize size) {
        return allowHardware;
    }

    @Override
    public boolean allowOnWorkerThread() {
        return allowHardware;
    }
}
