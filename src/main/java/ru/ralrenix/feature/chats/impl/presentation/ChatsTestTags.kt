/*
 * Holds the fixed tags that UI tests use to find chat-screen elements, and builds per-filter and
 * per-row tags from a filter name or row key.
 */
package ru.ralrenix.feature.chats.impl.presentation

object ChatsTestTags {
    const val SCREEN = "chats_screen"
    const val SEARCH_OPEN = "chats_search_open"
    const val SEARCH = "chats_search"
    const val SEARCH_CLEAR = "chats_search_clear"
    const val LIST = "chats_list"
    const val ROW_PREFIX = "chats_row_"
    const val EMPTY = "chats_empty"
    const val LOADING = "chats_loading"
    const val OFFLINE = "chats_offline"
    const val OPEN_CONTACTS = "chats_open_contacts"

    /**
     * Lowercases the filter's name, so a filter named All gives "chats_filter_all".
     */
    fun filterTag(filter: ChatsFilter) = "chats_filter_${filter.name.lowercase()}"
    fun rowTag(key: String) = "$ROW_PREFIX$key"
}
