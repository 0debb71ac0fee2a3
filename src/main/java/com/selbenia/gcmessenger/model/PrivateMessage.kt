/*
 * Immutable value for one message: sender, type, text, time, read state and optional media links.
 */
package com.selbenia.gcmessenger.model

data class PrivateMessage(
    val id: Int,
    val senderId: Int,
    val type: Int,
    val message: String,
    val time: String,
    val isRead: Boolean = false,
    val mediaUrl: String? = null,
    val thumbnailUrl: String? = null,
    val isVideo: Boolean = false
)
