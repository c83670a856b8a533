package com.kz.meeting.model

/**
 * 与会用户数据模型
 */
data class MeetingUser(
    val uid: String,
    val nickname: String,
    val isLocal: Boolean = false,
    val isVideoOn: Boolean = false,
    val isAudioOn: Boolean = true,
    val streamId: String? = null,  // 对端用户的流 ID
    val isScreenShare: Boolean = false  // 是否为共享屏幕画面
)
