package com.kz.meeting.model

import com.google.gson.annotations.SerializedName

/**
 * 토큰 서버 요청 데이터 모델
 */
data class TokenRequest(
    @SerializedName("room_id")
    val roomId: String,
    @SerializedName("nickname")
    val nickname: String
)
