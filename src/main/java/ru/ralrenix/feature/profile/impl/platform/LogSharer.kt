package ru.ralrenix.feature.profile.impl.platform

/**
 * Hands a rendered log file to something that can send it.
 */
interface LogSharer {
    /**
     * Hands [text] over as a file called [fileName].
     */
    fun share(fileName: String, text: String)

    /**
     * Whether the platform can share anything at all.
     */
    val isAvailable: Boolean
}
