package com.kz.meeting.model

import v3.b_2

/**
 * Both fields are required: the room and the uid to remove.
 */
data class KickUserRequest(
    @b_2("room_id") val roomId: String,
    val uid: String
)
