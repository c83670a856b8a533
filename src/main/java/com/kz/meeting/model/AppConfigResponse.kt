package com.kz.meeting.model

import com.google.gson.annotations.SerializedName as b_2

// 获取 AppId
data class AppConfigResponse(
    @b_2("app_id") val appId: String
)
