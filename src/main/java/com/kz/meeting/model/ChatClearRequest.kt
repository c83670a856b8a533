package com.kz.meeting.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Carries only the room id; no user or message field.
 */
data class ChatClearRequest(
    @b_2("room_id") val roomId: String
)
