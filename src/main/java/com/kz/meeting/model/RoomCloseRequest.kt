package com.kz.meeting.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Same single room-id shape as ChatClearRequest, but a distinct type.
 */
data class RoomCloseRequest(
    @b_2("room_id") val roomId: String
)
