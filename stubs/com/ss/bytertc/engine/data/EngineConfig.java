// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.data;

import android.content.Context;

public class EngineConfig {
    public Context context;
    public String appID;
}
