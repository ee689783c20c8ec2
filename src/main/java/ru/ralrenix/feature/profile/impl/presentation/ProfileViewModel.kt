package ru.ralrenix.feature.profile.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import ru.ralrenix.core.common.LogHistory
import ru.ralrenix.core.common.shownText
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.auth.api.Session
import ru.ralrenix.feature.auth.api.SignOutUseCase
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.profile.api.ThemePreference
import ru.ralrenix.feature.profile.impl.data.ProfileEditor
import ru.ralrenix.feature.profile.impl.data.ProfileSaveResult
import ru.ralrenix.feature.profile.impl.data.buildLogReport
import ru.ralrenix.feature.profile.impl.data.logReportFileName
import ru.ralrenix.feature.profile.impl.data.ownContact
import ru.ralrenix.media.rtc.api.ConferenceSession
import ru.ralrenix.media.rtc.api.ConferenceSessionState

/**
 * Profile owns its own view state and its own *edit draft*. The draft is held here, not in the
 * contacts cache or the auth session, so unsaved edits stay local to this screen.
 *
 * "Edit mode" is a property of the *state*, not a route.
 */
class ProfileViewModel(
    authStateChanges: AuthStateChangesUseCase,
    contacts: ContactsDataSource,
    private val editor: ProfileEditor,
    private val signOut: SignOutUseCase,
    private val session: ConferenceSession,
    private val version: String,
    private val device: String,
    private val logHistory: LogHistory,
    private val theme: ThemePreference,
) : ViewModel() {

    /**
     * Seeded from the session's current value so the first frame already shows name and login
     * before the collector below runs.
     */
    private val mutableState: MutableStateFlow<ProfileState> =
        MutableStateFlow(stateOf(authStateChanges().value, version))
    val state: StateFlow<ProfileState> = mutableState.asStateFlow()

    /**
     * With no replay or buffer, an action emitted while nothing collects is dropped. With a
     * collector, emit suspends until it is received.
     */
    private val mutableActions = MutableSharedFlow<ProfileAction>()
    val actions: SharedFlow<ProfileAction> = mutableActions.asSharedFlow()

    init {
        // Observe the session, not a one-time read: the displayed name and login follow a rename
        // without a restart.
        viewModelScope.launch {
            authStateChanges().collect { session ->
                mutableState.update { it.copy(
                    displayName = session?.displayName.orEmpty(),
                    login = session?.login.orEmpty(),
                    initial = session?.initial(),
                    server = session?.server.orEmpty(),
                ) }
            }
        }

        // The preference outlives this screen, so the row shows what is *in effect*.
        viewModelScope.launch {
            theme.mode.collect { mode -> mutableState.update { it.copy(theme = mode) } }
        }

        // Only the fields drawn here are mapped, not the whole Contact, so changes to other
        // fields of the own contact do not produce a new value.
        viewModelScope.launch {
            contacts.contacts
                .combine(authStateChanges()) { list, session -> list.ownContact(session?.userId) }
                .map { self -> Triple(self?.id, self?.avatarHash, self?.position.shownText().orEmpty()) }
                .distinctUntilChanged()
                .collect { (id, hash, position) ->
                    mutableState.update { it.copy(contactId = id, avatarHash = hash, position = position) }
                }
        }
    }

    /**
     * Each intent runs in its own coroutine, so a slow intent such as save or sign-out can
     * interleave with later intents at its suspension points. The returned Job lets a caller await
     * completion.
     */
    fun onIntent(intent: ProfileIntent): Job =
        viewModelScope.launch {
            when (intent) {
                ProfileIntent.EditClicked -> startEditing()
                ProfileIntent.ThemeClicked -> mutableState.update { it.copy(themeSheetVisible = true) }
                is ProfileIntent.ThemePicked -> {
                    // Chosen and applied at once — there is nothing to press Save for.
                    mutableState.update { it.copy(themeSheetVisible = false) }
                    theme.select(intent.mode)
                }
                ProfileIntent.ThemeSheetDismissed -> mutableState.update { it.copy(themeSheetVisible = false) }
                // The draft is kept but not reused: startEditing reseeds it from the server copy.
                ProfileIntent.CancelEdit -> mutableState.update {
                    it.copy(isEditing = false, pickedPicture = null, error = null)
                }
                is ProfileIntent.NameChanged ->
                    editDraft { it.copy(name = intent.value) }
                is ProfileIntent.PositionChanged ->
                    editDraft { it.copy(position = intent.value) }
                is ProfileIntent.PhoneChanged ->
                    editDraft { it.copy(phone = intent.value, phoneEdited = true) }
                is ProfileIntent.EmailChanged ->
                    editDraft { it.copy(email = intent.value, emailEdited = true) }
                is ProfileIntent.BioChanged ->
                    editDraft { it.copy(bio = intent.value) }
                is ProfileIntent.PictureChosen ->
                    mutableState.update { it.copy(pickedPicture = intent.bytes, error = null) }
                ProfileIntent.SaveClicked -> save()
                ProfileIntent.ErrorDismissed -> mutableState.update { it.copy(error = null) }
                ProfileIntent.SendLogClicked -> shareLog()
                ProfileIntent.SignOutClicked ->
                    mutableState.update { it.copy(showSignOutConfirm = true) }
                ProfileIntent.DismissSignOutConfirm ->
                    mutableState.update { it.copy(showSignOutConfirm = false) }
                ProfileIntent.ConfirmSignOut -> performSignOut()
            }
        }

    /** Opens the editor with a draft seeded from the server's copy of the own contact. */
    private suspend fun startEditing() {
        // When editor.me() returns null, the name falls back to the session's display name and
        // every other field starts blank.
        val me = editor.me()
        mutableState.update {
            it.copy(
                isEditing = true,
                draft = ProfileDraft(
                    name = me?.name ?: it.displayName,
                    // Blank when the server has no value for the field.
                    position = me?.position.shownText().orEmpty(),
                    phone = me?.phone.shownText().orEmpty(),
                    email = me?.email.shownText().orEmpty(),
                    bio = me?.bio.shownText().orEmpty(),
                ),
                pickedPicture = null,
                error = null,
            )
        }
    }

    /**
     * Any draft change clears the shown error, so a stale message does not outlive the edit that
     * caused it.
     */
    private fun editDraft(transform: (ProfileDraft) -> ProfileDraft) =
        mutableState.update { it.copy(draft = transform(it.draft), error = null) }

    private suspend fun save() {
        // The draft is read once here. Edits typed while the request is in flight are not sent,
        // but they stay in the draft.
        val r = mutableState.value
        if (!r.canSave) return

        // isSaving is set before the suspending call so the UI reflects the request for its whole
        // duration.
        mutableState.update { it.copy(isSaving = true) }
        when (
            val result = editor.save(
                name = r.draft.name,
                position = r.draft.position,
                phone = r.draft.phone,
                email = r.draft.email,
                bio = r.draft.bio,
                picture = r.pickedPicture,
            )
        ) {
            // A successful save leaves edit mode and drops the picked picture so it is not
            // uploaded again.
            ProfileSaveResult.Saved -> mutableState.update {
                it.copy(isEditing = false, isSaving = false, pickedPicture = null, error = null)
            }
            else -> mutableState.update { it.copy(isSaving = false, error = result.toError()) }
        }
    }

    /** Attach the rendered log buffer and hand it out as a shareable report. */
    private suspend fun shareLog() =
        mutableActions.emit(
            ProfileAction.ShareLog(
                fileName = logReportFileName(version),
                text = buildLogReport(version, mutableState.value.server, device, logHistory.lines()),
            ),
        )

    /**
     * Leave any room, then sign out.
     *
     * Waiting for the session to reach `Idle` is bounded by [FAREWELL_TIMEOUT_MILLIS]; sign-out
     * then proceeds regardless. A failed sign-out is reported and the screen is re-enabled so the
     * user can retry.
     */
    private suspend fun performSignOut() {
        // The flag is set before the first suspension, so a second ConfirmSignOut arriving while
        // this one waits returns here instead of leaving and signing out twice.
        if (mutableState.value.isSigningOut) return
        mutableState.update { it.copy(isSigningOut = true, showSignOutConfirm = false) }

        // leave() is called only when the session is not already Idle. The wait's result is
        // ignored, so sign-out runs after Idle or after 2000 ms, whichever comes first.
        if (session.state.value != ConferenceSessionState.Idle) {
            session.leave()
            withTimeoutOrNull(FAREWELL_TIMEOUT_MILLIS) {
                session.state.first { it == ConferenceSessionState.Idle }
            }
        }
        // On success isSigningOut is never cleared, so the screen stays disabled after sign-out.
        // Only a failure re-enables it.
        runCatching { signOut() }.onFailure {
            // Falls back to a fixed text when the exception carries no message.
            mutableActions.emit(ProfileAction.ShowSignOutError(it.message ?: "Sign-out failed"))
            mutableState.update { it.copy(isSigningOut = false) }
        }
    }

    private companion object {
        /** Bounded farewell: we ask the session to leave and stop waiting at this point. */
        const val FAREWELL_TIMEOUT_MILLIS = 2_000L

        /**
         * contactId and avatarHash stay null until the contacts flow yields the own contact.
         */
        fun stateOf(session: Session?, version: String) = ProfileState(
            displayName = session?.displayName.orEmpty(),
            login = session?.login.orEmpty(),
            initial = session?.initial(),
            contactId = null,
            avatarHash = null,
            server = session?.server.orEmpty(),
            version = version,
            isSigningOut = false,
            showSignOutConfirm = false,
        )

        /**
         * Saved never reaches this mapping. Any result other than the four listed becomes NotSent.
         */
        fun ProfileSaveResult.toError(): ProfileError = when (this) {
            ProfileSaveResult.EmptyName -> ProfileError.EmptyName
            ProfileSaveResult.NameTaken -> ProfileError.NameTaken
            ProfileSaveResult.Denied -> ProfileError.Denied
            ProfileSaveResult.PictureUnreadable -> ProfileError.PictureUnreadable
            else -> ProfileError.NotSent
        }

        /**
         * Takes the first letter or digit, uppercased: " anna" gives 'A', "42x" gives '4'. A name
         * with neither gives null.
         */
        fun Session.initial(): Char? =
            displayName.firstOrNull { it.isLetterOrDigit() }?.uppercaseChar()
    }
}
