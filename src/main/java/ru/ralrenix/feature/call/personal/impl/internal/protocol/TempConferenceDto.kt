/*
 * Serializable conference payload holding only a tag, which is empty by default; fake(index) makes
 * samples tagged p2p-fake-<index>.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import kotlinx.serialization.Serializable

@Serializable
data class TempConferenceDto(
    val tag: String = "",
) {
    companion object {
        fun fake(index: Int = 0): TempConferenceDto = TempConferenceDto(
            tag = "p2p-fake-$index"
        )
    }
}
