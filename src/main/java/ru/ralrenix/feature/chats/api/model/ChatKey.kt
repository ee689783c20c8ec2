/*
 * Wraps a chat id string whose prefix marks a DM or a conference; kind, contactId and
 * conferenceTag re-parse raw on each read.
 */
package ru.ralrenix.feature.chats.api.model

@JvmInline
value class ChatKey(val raw: String) {
    /**
     * Any raw without the conference prefix counts as Dm, and its contactId is null if the rest is
     * not a number.
     */
    val kind: ChatKind
        get() = if (raw.startsWith(CONFERENCE_PREFIX)) ChatKind.Conference else ChatKind.Dm
    /** Null for conference keys. */
    val contactId: Long?
        get() = if (kind == ChatKind.Dm) raw.removePrefix(DM_PREFIX).toLongOrNull() else null
    val conferenceTag: String?
        get() = if (kind == ChatKind.Conference) raw.removePrefix(CONFERENCE_PREFIX) else null

    override fun toString(): String = raw

    companion object {
        private const val DM_PREFIX = "dm:"
        private const val CONFERENCE_PREFIX = "conf:"

        fun dm(contactId: Long): ChatKey = ChatKey("$DM_PREFIX$contactId")
        fun conference(tag: String): ChatKey = ChatKey("$CONFERENCE_PREFIX$tag")

        /**
         * Index 0 gives "dm:2288000000"; index 3 gives "conf:room-3".
         */
        fun fake(index: Int = 0): ChatKey = if (index % 2 == 0) dm(index + 2_288_000_000L) else conference("room-$index")
    }
}
