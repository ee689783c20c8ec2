/*
 * Lists the two chat kinds, Dm and Conference.
 */
package ru.ralrenix.feature.chats.api.model

enum class ChatKind {
    Dm,
    Conference,
}
