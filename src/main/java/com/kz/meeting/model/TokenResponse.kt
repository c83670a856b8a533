package com.kz.meeting.model

import com.google.gson.annotations.SerializedName

/**
 * 토큰 서버 응답 데이터 모델
 */
data class TokenResponse(
    val token: String,
    @SerializedName("sdk_app_id")
    val sdkAppId: String,
    val uid: String
)
