/*
 * Holds the current room activity reference and both RTC event handlers, and gives every event
 * task one entry point that catches and prints any Throwable.
 */
package app.room;

import app.meeting.room.RoomActivityRef;

import kotlin.jvm.functions.Function0;

public final class RtcManager {

    /** 当前活跃的 RoomActivity 引用 */
    public volatile RoomActivityRef activity;

    /** Engine 事件处理器 */
    public final EngineEventHandler eventHandler = new EngineEventHandler(this);

    /** Room 事件处理器 */
    public final RoomEventHandler roomHandler = new RoomEventHandler(this);

    /**
     * 安全执行回调，catch 所有 Throwable 并打印堆栈
     */
    public static void runSafely(Function0 block) {
        try {
             block.invoke();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
