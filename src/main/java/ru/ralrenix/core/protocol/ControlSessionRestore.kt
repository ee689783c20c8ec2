package ru.ralrenix.core.protocol

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the latest [ControlConnect] snapshot for UI. Safe to collect from multiple coroutines.
 */
class ControlSessionRestore {

    /**
     * This stays null until the first record call.
     */
    private val mutable = MutableStateFlow<ControlConnect?>(null)
    val last: StateFlow<ControlConnect?> = mutable.asStateFlow()

    fun record(restored: Boolean, conferenceTag: String?) {
        // An empty tag is stored as null, so readers only need a null check. Each call replaces
        // the previous snapshot.
        mutable.value = ControlConnect(
            restored = restored,
            conferenceTag = conferenceTag?.takeIf { it.isNotEmpty() },
        )
    }
}
