/*
 * Holds the data for one participant tile, marked Immutable for Compose. The companion supplies
 * the tile colors and builds preview fakes. fake(index) derives the name, initials, color, and the
 * mic and speaking flags from the index alone.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.runtime.Immutable
import ru.ralrenix.media.video.api.VideoSource

/**
 * UI-модель плитки участника звонка.
 */
@Immutable
data class CallTileUi(
    val clientId: Long,
    val name: String,
    val initials: String,
    val colorArgb: Long,
    val isSelf: Boolean,
    val micOn: Boolean,
    val isSpeaking: Boolean,
    /**
     * Источник видео плитки; `null` — у участника нет видео.
     */
    val video: VideoSource?,
    /** Хэш аватара (null — аватара нет). */
    val avatarHash: String? = null,
) {
    companion object {
        /** ARGB-палитра плиток остальных участников. */
        val PALETTE = listOf(
            0xFF1E9CE8, 0xFF7A5AE0, 0xFF1F8A5B, 0xFFC2803C,
            0xFF3F7FB0, 0xFF8A5A7A,
        )

        const val SELF_COLOR: Long = 0xFF11324AL

        private val FAKE_NAMES = listOf(
            "Павел Орлов", "Никита Соколов", "Мария Иванова", "Сергей Кузнецов",
            "Дмитрий Волков", "Елена Крылова", "Игорь Лебедев", "Ольга Смирнова",
        )

        /** Фейк для превью: i-я плитка; 0-я — «я». */
        fun fake(index: Int = 0): CallTileUi {
            val name = FAKE_NAMES[index % FAKE_NAMES.size]
            // Initials take the first letter of each space-separated word, so "Павел Орлов" gives
            // "ПО". Index 0 gets SELF_COLOR, index 1 gets PALETTE[0], and index 7 wraps to (7 - 1)
            // % 6 = 0, so it gets PALETTE[0] again. The mic is off when index % 3 == 2, which
            // covers indices 2, 5 and 8.
            return CallTileUi(
                clientId = 100L + index,
                name = name,
                initials = name.split(" ").joinToString("") { it.take(1) },
                colorArgb = if (index == 0) SELF_COLOR else PALETTE[(index - 1) % PALETTE.size],
                isSelf = index == 0,
                micOn = index % 3 != 2,
                isSpeaking = index == 1,
                video = null,
            )
        }
    }
}
