package com.kz.meeting.ui

import androidx.appcompat.app.AppCompatActivity

class RoomActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_TOKEN = "token"
        const val EXTRA_ROOM_ID = "room_id"
        const val EXTRA_UID = "uid"
        const val EXTRA_NICKNAME = "nickname"
        const val EXTRA_ADMIN_TOKEN = "admin_token"
    }
}
