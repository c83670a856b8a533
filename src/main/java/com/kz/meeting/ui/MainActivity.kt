/*
 * Sets up the home screen and starts the room. onCreate loads the app config, gives the three
 * buttons one MainClickListener class told apart by kind 0, 1 and 2, and fetches the app id.
 * enterRoom packs the server token, room, uid, nickname and optional host token into extras for
 * RoomActivity.
 */
package com.kz.meeting.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.config.fetchAppId
import app.meeting.room.MainClickListener
import app.settings.AppConfigManager
import com.v0ggv0.wsmsw9.R
import kotlinx.coroutines.launch

/** The home screen: join a room, host login, and the line switch. */
class MainActivity : AppCompatActivity() {

    @JvmField
    var adminTapCount = 0

    @JvmField
    var lastLineTapTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The config is loaded before the layout is set and before any click handler is attached.
        AppConfigManager.init(this)
        setContentView(R.layout.activity_main)
        findViewById<TextView>(R.id.btn_join_room)!!.setOnClickListener(MainClickListener(this, 0))
        findViewById<TextView>(R.id.btn_host_login)!!.setOnClickListener(MainClickListener(this, 1))
        findViewById<TextView>(R.id.tv_line_switch)!!.setOnClickListener(MainClickListener(this, 2))
        // The fetch runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // it finishes.
        lifecycleScope.launch { fetchAppId() }
    }

    /** Opens the room with the server's token; adminToken is the host's bearer token, null for a participant. */
    fun enterRoom(token: String, roomId: String, uid: String, nickname: String, adminToken: String?) {
        startActivity(
            Intent(this, RoomActivity::class.java)
                .putExtra(RoomActivity.EXTRA_TOKEN, token)
                .putExtra(RoomActivity.EXTRA_ROOM_ID, roomId)
                .putExtra(RoomActivity.EXTRA_UID, uid)
                .putExtra(RoomActivity.EXTRA_NICKNAME, nickname)
                .putExtra(RoomActivity.EXTRA_ADMIN_TOKEN, adminToken)
        )
    }
}
