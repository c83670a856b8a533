/*
 * Carries one url string and declares no key mapping of its own.
 */
package com.kz.meeting.model

data class ImageUploadResponse(
    val url: String
)
