package ru.ralrenix.feature.chats.impl.presentation

/**
 * Какую заглушку показывать, когда список пуст. Непустой [ChatsState.query] даёт [NothingFound];
 * при [ChatsState.isFilteredOut] или фильтре каналов — заглушка по фильтру; иначе [NoChats].
 */
enum class ChatsEmptyKind {
    NothingFound, NoChats, NoPersonal, NoGroups, NoChannels;

    val isSearch: Boolean
        get() = this == NothingFound

    companion object {
        fun of(state: ChatsState) =
            when {
                // Checked first, so a search query overrides any filter stub.
                state.query.isNotEmpty() -> NothingFound
                // Channels gets NoChannels even when isFilteredOut is false. The other filters
                // need isFilteredOut.
                state.isFilteredOut || state.filter == ChatsFilter.Channels ->
                    when (state.filter) {
                        // Same result as the fallback branch.
                        ChatsFilter.All -> NoChats
                        ChatsFilter.Personal -> NoPersonal
                        ChatsFilter.Groups -> NoGroups
                        ChatsFilter.Channels -> NoChannels
                    }
                else -> NoChats
            }
    }
}
