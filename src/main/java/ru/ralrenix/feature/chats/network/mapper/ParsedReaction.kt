/*
 * Holds a reaction event; reactionEvent builds one only when both the target and the emoji are
 * non-empty.
 */
package ru.ralrenix.feature.chats.network.mapper

data class ParsedReaction(
    val targetGuid: String,
    val emoji: String,
    val isRemoval: Boolean,
)
