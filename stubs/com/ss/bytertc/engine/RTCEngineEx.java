// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.data.EngineConfig;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

/** The concrete engine; createRTCEngine returns one of these. */
public class RTCEngineEx extends RTCEngine {

    public RTCEngineEx(EngineConfig config, IRTCEngineEventHandler handler) {
        super(config, handler);
    }

    /**
     * Sets the encoder config of the main (camera) or screen stream; the first entry gives the
     * size subscribers see. Returns -1 for an empty array.
     */
    public int setVideoEncoderConfig(StreamIndex index, VideoEncoderConfig[] configs) {
        return StubMediaServer.setEncoderConfig(this, index, configs);
    }
}
