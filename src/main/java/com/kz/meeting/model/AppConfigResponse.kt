package com.kz.meeting.model

import com.google.gson.annotations.SerializedName

// 获取 AppId
data class AppConfigResponse(
    @SerializedName("app_id") val appId: String
)
