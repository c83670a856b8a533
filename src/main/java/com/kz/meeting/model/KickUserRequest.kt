/*
 * Pairs a room ID, mapped by Gson to room_id, with a user uid.
 */
package com.kz.meeting.model

import com.google.gson.annotations.SerializedName

data class KickUserRequest(
    @SerializedName("room_id") val roomId: String,
    val uid: String
)
