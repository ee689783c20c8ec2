package ru.ralrenix.app.shared.call

/**
 * Режим экрана на время звонка.
 */
enum class CallScreenLight {
    /**
     * CallScreenLightRule picks KEEP_ON for the speaker, PROXIMITY for the earpiece and NORMAL
     * otherwise.
     */
    NORMAL,
    KEEP_ON,
    PROXIMITY,
}
