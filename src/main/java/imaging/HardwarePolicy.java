package imaging;

import size.TargetSize;

/** Whether hardware bitmaps may be used. */
public interface HardwarePolicy {
    boolean allowOnMainThread(TargetSize size);

    boolean allowOnWorkerThread();
}
