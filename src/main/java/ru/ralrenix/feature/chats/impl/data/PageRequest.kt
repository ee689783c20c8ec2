/*
 * Bundles a chat key, a burst count and an optional silent flag.
 */
package ru.ralrenix.feature.chats.impl.data

import ru.ralrenix.feature.chats.api.model.ChatKey

data class PageRequest(val chatKey: ChatKey, val burst: Int, val silent: Boolean = false)
