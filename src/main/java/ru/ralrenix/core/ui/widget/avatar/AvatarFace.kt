package ru.ralrenix.core.ui.widget.avatar

/** Какое «лицо» у аватара: загруженное фото или деривированные инициалы. */
enum class AvatarFace {
    PICTURE, INITIALS;

    companion object {
        /**
         * Any available picture wins; initials are only the fallback.
         */
        fun of(hasPicture: Boolean): AvatarFace = if (hasPicture) PICTURE else INITIALS
    }
}
