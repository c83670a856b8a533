/*
 * Wraps one room ID, which Gson reads and writes under the key room_id.
 */
package com.kz.meeting.model

import com.google.gson.annotations.SerializedName

data class ChatClearRequest(
    @SerializedName("room_id") val roomId: String
)
