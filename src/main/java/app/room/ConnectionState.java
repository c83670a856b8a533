package app.room;

/** The room's connection as the UI shows it; MultiTaskRunnable kind 7 reads the order. */
public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTED
}
