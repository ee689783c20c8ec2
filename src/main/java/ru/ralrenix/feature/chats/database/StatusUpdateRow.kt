/*
 * Pairs a message guid with a nullable status and an edited flag.
 */
package ru.ralrenix.feature.chats.database

data class StatusUpdateRow(
    val guid: String,
    val status: String?,
    val isEdited: Boolean,
)
