// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.utils;

public class TextureHelper {
    public static void c(TextureHelper helper) {
    }

    public static void h(TextureHelper helper, int[] textures) {
    }
}
