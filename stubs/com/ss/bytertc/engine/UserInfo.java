// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine;

public class UserInfo {
    public String uid;
    public String extraInfo;

    public UserInfo(String uid, String extraInfo) {
        this.uid = uid;
        this.extraInfo = extraInfo;
    }
}
