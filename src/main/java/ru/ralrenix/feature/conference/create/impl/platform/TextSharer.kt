package ru.ralrenix.feature.conference.create.impl.platform

/**
 * Offers a piece of text to the platform's share mechanism.
 */
interface TextSharer {
    /**
     * Whether [share] can reach anyone.
     */
    fun isAvailable(): Boolean

    /**
     * Hand [text] to the platform's share mechanism. Nothing comes back to the caller.
     *
     * @param subject sent alongside [text] by targets that address it, ignored by those that
     *   don't.
     */
    fun share(
        subject: String,
        text: String,
    )
}
