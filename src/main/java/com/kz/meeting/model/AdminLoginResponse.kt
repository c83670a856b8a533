/*
 * Carries a token and an Int expiry that Gson maps from expire_at.
 */
package com.kz.meeting.model

import com.google.gson.annotations.SerializedName

data class AdminLoginResponse(
    val token: String,
    @SerializedName("expire_at") val expireAt: Int
)
