/*
 * Keeps the recordings screen state in a StateFlow and changes it only through onIntent and the
 * coroutines that onIntent and init start. load fetches from the repository into the private
 * loaded list, which is the unfiltered source. Items in state is always loaded after filtering by
 * the current query in matching. Opening a recording looks it up in loaded. It then needs a
 * playable file and an access token from the first auth state emission, and only then sets
 * playing.
 */
package ru.ralrenix.feature.recordings.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.recordings.impl.domain.RecordingsRepository
import ru.ralrenix.feature.recordings.impl.domain.model.Recording

/**
 * Записи комнат: грузит список и на тап открывает запись во встроенном плеере
 * с токеном текущей сессии. Ошибка списка не валит экран — [RecordingsState.failed].
 */
class RecordingsViewModel(
    private val repository: RecordingsRepository,
    private val authState: AuthStateChangesUseCase,
) : ViewModel() {

    private val mutableState = MutableStateFlow(RecordingsState())
    val state: StateFlow<RecordingsState> = mutableState.asStateFlow()

    private val mutableActions = MutableSharedFlow<RecordingsAction>()
    val actions: SharedFlow<RecordingsAction> = mutableActions.asSharedFlow()

    /**
     * Last fetched list, unfiltered; a failed fetch empties it, so search and open then find
     * nothing.
     */
    private var loaded: List<Recording> = emptyList()

    init {
        load()
    }

    fun onIntent(intent: RecordingsIntent) {
        when (intent) {
            RecordingsIntent.Refresh -> load()
            is RecordingsIntent.QueryChanged -> mutableState.value = mutableState.value.copy(
                query = intent.query,
                items = matching(loaded, intent.query),
            )
            RecordingsIntent.SearchOpened -> mutableState.value = mutableState.value.copy(searching = true)
            // Clearing the query here means items return to the whole loaded list, the same result
            // matching gives for an empty query.
            RecordingsIntent.SearchClosed -> mutableState.value =
                mutableState.value.copy(searching = false, query = "", items = loaded)
            is RecordingsIntent.Open -> open(intent.id)
            RecordingsIntent.ClosePlayer -> mutableState.value = mutableState.value.copy(playing = null)
        }
    }

    private fun load() {
        viewModelScope.launch {
            // Resets an earlier failure so that a refresh shows loading rather than the old error.
            mutableState.value = mutableState.value.copy(isLoading = true, failed = false)
            val result = repository.recordings()
            loaded = result.getOrDefault(emptyList())
            // Reads the query after the fetch returns, so text typed during the fetch still
            // filters the result.
            mutableState.value = mutableState.value.copy(
                isLoading = false,
                failed = result.isFailure,
                items = matching(loaded, mutableState.value.query),
            )
        }
    }

    private fun open(id: String) {
        // Ids not in loaded, such as ids from a list that a refresh replaced, and recordings
        // without a playable file are ignored without any state change.
        val recording = loaded.firstOrNull { it.id == id } ?: return
        val file = recording.playable ?: return
        viewModelScope.launch {
            // Waits only for the first auth emission; with no session or no token, nothing opens.
            val token = authState().first()?.accessToken ?: return@launch
            mutableState.value = mutableState.value.copy(
                playing = Playback(recording.roomTag, file.url, token),
            )
        }
    }

    private fun matching(list: List<Recording>, query: String): List<Recording> {
        val text = query.trim()
        // A blank query returns the list unchanged. Otherwise query "ab" keeps rows whose roomTag
        // or status contains it in any case, such as "Lab-1".
        if (text.isEmpty()) return list
        return list.filter { it.roomTag.contains(text, ignoreCase = true) || it.status.contains(text, ignoreCase = true) }
    }
}
