package com.kz.meeting.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * expireAt is an Int, so values must fit in 32 bits.
 */
data class AdminLoginResponse(
    val token: String,
    @b_2("expire_at") val expireAt: Int
)
