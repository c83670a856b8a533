package com.ralnevan.lite;

/**
 * A queued event (see events.PendingEvents). An event with no key belongs to the host app and
 * carries its app id.
 */
public final class ErrorEvent {
    public final String key;
    public final Object hostAppId;

    public ErrorEvent(String key, Object hostAppId) {
        this.key = key;
        this.hostAppId = hostAppId;
    }

    public Object buildParams() {
        return hostAppId;
    }
}
