/*
 * Holds a room ID and uid; Gson maps roomId to the JSON key room_id.
 */
package com.kz.meeting.model

import com.google.gson.annotations.SerializedName

data class TokenRefreshRequest(
    @SerializedName("room_id")
    val roomId: String,
    val uid: String
)
