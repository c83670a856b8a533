/*
 * Holds a single username and declares no serialized-name mapping of its own.
 */
package com.kz.meeting.model

data class HostLoginRequest(
    val username: String
)
