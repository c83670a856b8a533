/*
 * Wraps one room ID, which Gson maps to and from the key room_id.
 */
package com.kz.meeting.model

import com.google.gson.annotations.SerializedName

data class RoomCloseRequest(
    @SerializedName("room_id") val roomId: String
)
