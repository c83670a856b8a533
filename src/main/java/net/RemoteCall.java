package net;

/** A remote call that a ResponseAdapter may wrap. */
public interface RemoteCall {
}
