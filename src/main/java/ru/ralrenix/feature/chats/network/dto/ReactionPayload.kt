package ru.ralrenix.feature.chats.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Маркер реакции на сообщение.
 *
 * [targetGuid] — GUID сообщения, на которое ставится реакция.
 * [reaction]   — реакция (эмодзи).
 * [action]     — "set" (поставить) или "remove" (снять).
 */
@Serializable
data class ReactionPayload(
    @SerialName("type") val type: String = TYPE,
    @SerialName("target_guid") val targetGuid: String = "",
    @SerialName("reaction") val reaction: String = "",
    @SerialName("action") val action: String = ACTION_SET,
) {
    companion object {
        /**
         * Filled in when "type" is absent on decoding; kotlinx.serialization writes it out only if
         * the Json instance encodes defaults.
         */
        const val TYPE = "vg.reaction.v1"
        /**
         * A payload without "action" decodes as setting the reaction.
         */
        const val ACTION_SET = "set"
        const val ACTION_REMOVE = "remove"
    }
}
