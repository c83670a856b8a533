package com.kz.meeting.model

// 创建房间
data class RoomCreateRequest(
    val topic: String
)
