/*
 * A static, thread-safe queue of ErrorEvents shared process-wide; the private constructor blocks
 * instances.
 */
package events;

import com.ralnevan.lite.ErrorEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class PendingEvents {
    public static final ConcurrentLinkedQueue<ErrorEvent> queue = new ConcurrentLinkedQueue<>();

    private PendingEvents() {}
}
