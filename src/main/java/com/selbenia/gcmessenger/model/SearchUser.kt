/*
 * Immutable value for one user in search results, with profile details that default to empty or
 * false when not supplied.
 */
package com.selbenia.gcmessenger.model

data class SearchUser(
    val id: Int,
    val username: String,
    val isGuest: Boolean = false,
    val avatar: String = "",
    val sex: String = "",
    val isAdmin: Boolean = false,
    val isSelf: Boolean = false,
    val country: String = "",
    val lastSeen: String = "",
    val created: String = ""
)
