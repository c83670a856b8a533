// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.audio.device.hwearback.ovm;

public class OVMAuthManager {
    public static void a(OVMAuthManager manager) {
    }
}
