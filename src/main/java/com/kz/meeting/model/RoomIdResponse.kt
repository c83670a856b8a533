package com.kz.meeting.model

import com.google.gson.annotations.SerializedName

/**
 * 개별 방 ID 조회 응답
 */
data class RoomIdResponse(
    @SerializedName("room_id")
    val roomId: String,
    val topic: String? = null,
    @SerializedName("created_at")
    val createdAt: Long? = null
)
