// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.type;

public class NetworkQualityStats {
    public String uid;
    public int rxQuality;
}
