package com.kz.meeting.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are required: the room and the uid to remove.
 */
data class KickUserRequest(
    @b_2("room_id") val roomId: String,
    val uid: String
)
