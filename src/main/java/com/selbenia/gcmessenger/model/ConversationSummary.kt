/*
 * Immutable value describing a chat with one user, its latest message, unread count and status
 * flags.
 */
package com.selbenia.gcmessenger.model

/**
 * Omitted arguments fall back to their defaults, such as chatMetaId 0 and blocked false.
 */
data class ConversationSummary(
    val userId: Int,
    val userName: String,
    val displayName: String,
    val isGuest: Boolean = false,
    val lastMessage: String,
    val lastMessageType: Int,
    val lastMessageTime: String,
    val unreadCount: Int,
    val online: Boolean,
    val avatarUrl: String = "",
    val favourite: Boolean = false,
    val chatMetaId: Int = 0,
    val muted: Boolean = false,
    val blocked: Boolean = false,
    val blockedByHim: Boolean = false
)
