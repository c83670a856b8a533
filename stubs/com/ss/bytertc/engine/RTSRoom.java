// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine;

/** The messaging part of a room; RTCRoom adds media. */
public abstract class RTSRoom {

    public abstract int leaveRoom();

    /** Sends to every other user in the room; returns a message id (> 0), or -1 when not in the room. */
    public abstract long sendRoomMessage(String message);
}
