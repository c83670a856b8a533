/*
 * Models a chat message and converts it to and from the JSON string format used over RTS.
 * toRtsJson writes the type, nickname and timestamp, plus either text or url depending on the
 * type. fromRtsJson reads the same keys back through MessageType.fromRaw, so the constants in the
 * enum's companion define the wire format in both directions.
 */
package com.kz.meeting.model

import org.json.JSONException
import org.json.JSONObject

/**
 * 聊天消息数据模型
 */
data class ChatMessage(
    val sender: String,
    val content: String,
    val type: MessageType,
    val timestamp: Long, // 使用毫秒时间戳
    val isMe: Boolean = false,
    val status: MessageStatus = MessageStatus.SENT,
    val localUri: String? = null
) {
    enum class MessageType {
        TEXT,
        IMAGE;

        companion object {
            // RTS 消息格式的键与取值
            const val KEY_TYPE = "type"
            const val KEY_NICKNAME = "nickname"
            const val KEY_TEXT = "text"
            const val KEY_URL = "url"
            const val KEY_TIMESTAMP = "ts"
            const val KEY_USER_ID = "userId"
            const val VALUE_TEXT = "text"
            const val VALUE_IMAGE = "image"
            const val VALUE_CHAT_CLEAR = "chat_clear"
            const val VALUE_USER_INFO = "user_info"

            // 根据协议原始值归一化消息类型，非图片一律视为文本。
            fun fromRaw(raw: String): MessageType {
                // Any other value becomes TEXT, including chat_clear, user_info, an unknown string
                // and the empty string that a missing key gives.
                return if (raw == VALUE_IMAGE) IMAGE else TEXT
            }
        }
    }

    enum class MessageStatus {
        SENDING,
        SENT,
        FAILED
    }

    /**
     * 将消息转换为 RTS JSON 字符串
     */
    fun toRtsJson(): String {
        return JSONObject().apply {
            // Only text or image is ever written here, so chat_clear and user_info never come from
            // this method.
            put(MessageType.KEY_TYPE, if (type == MessageType.TEXT) MessageType.VALUE_TEXT else MessageType.VALUE_IMAGE)
            put(MessageType.KEY_NICKNAME, sender)
            when (type) {
                MessageType.TEXT -> put(MessageType.KEY_TEXT, content)
                MessageType.IMAGE -> put(MessageType.KEY_URL, content)
            }
            put(MessageType.KEY_TIMESTAMP, timestamp)
        }.toString()
    }

    companion object {
        /**
         * 从 RTS JSON 字符串解析消息
         * @return 解析失败返回 null
         */
        fun fromRtsJson(json: String): ChatMessage? {
            // Only a malformed JSON string returns null; a missing key falls back to an empty
            // string from optString or 0 from optLong.
            return try {
                val obj = JSONObject(json)
                val type = MessageType.fromRaw(obj.optString(MessageType.KEY_TYPE))
                val content = when (type) {
                    MessageType.TEXT -> obj.optString(MessageType.KEY_TEXT)
                    MessageType.IMAGE -> obj.optString(MessageType.KEY_URL)
                }
                // isMe, status and localUri are not on the wire, so a parsed message gets their
                // defaults: false, SENT and null.
                ChatMessage(
                    sender = obj.optString(MessageType.KEY_NICKNAME),
                    content = content,
                    type = type,
                    timestamp = obj.optLong(MessageType.KEY_TIMESTAMP)
                )
            } catch (_: JSONException) {
                null
            }
        }
    }
}
