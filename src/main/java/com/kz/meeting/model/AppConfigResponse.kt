package com.kz.meeting.model

import v3.b_2

// 获取 AppId
data class AppConfigResponse(
    @b_2("app_id") val appId: String
)
