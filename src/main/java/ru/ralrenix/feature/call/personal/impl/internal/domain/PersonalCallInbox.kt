package ru.ralrenix.feature.call.personal.impl.internal.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.call.personal.api.FeatureIncomingCallRoute
import ru.ralrenix.feature.call.personal.api.IncomingCallAnswer
import ru.ralrenix.feature.call.personal.api.IncomingCallAttention
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestPushCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseFireCommand

/**
 * Входящие личные звонки: принимает [CallRequestDto] с сервера, открывает
 * экран звонка, играет кольцо и отвечает серверу отказом или пропуском.
 *
 * @property presenter показывает и прячет нотификацию о звонке.
 * @property ringer играет кольцо.
 * @param foreground на переднем ли плане приложение.
 */
internal class PersonalCallInbox(
    private val protocol: ProtocolClient,
    private val navigator: Navigator,
    private val presenter: IncomingCallPresenter,
    private val ringer: CallRinger,
    foreground: AppForeground,
    dispatchers: DispatcherProvider,
    private val unknownCallerName: suspend () -> String,
) : IncomingCallAttention, IncomingCallAnswer, AutoCloseable {
    /** Звонок, который сейчас звонит, или null. */
    private val mutableRinging = MutableStateFlow<IncomingCallEvent.Caller?>(null)
    val ringing: StateFlow<IncomingCallEvent.Caller?> = mutableRinging.asStateFlow()

    /**
     * With SupervisorJob, a failure in one launched job does not cancel the subscription or the
     * other jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    /** Идёт ли сейчас входящий звонок. */
    private val mutableNeeded = MutableStateFlow(false)
    override val needed: StateFlow<Boolean> = mutableNeeded.asStateFlow()

    /** Звонок, на который ещё не ответили; по нему показывается нотификация. */
    private val mutableUnanswered = MutableStateFlow<IncomingCallEvent.Caller?>(null)

    /** Открыт ли сейчас экран входящего звонка. */
    private val mutableScreenOpen = MutableStateFlow(false)

    /**
     * Звонок, на который ответили из нотификации, пока экран ещё не забрал
     * этот ответ ([answerTaken]).
     */
    private val mutableAnswerRequested = MutableStateFlow<IncomingCallEvent.Caller?>(null)
    val answerRequested: StateFlow<IncomingCallEvent.Caller?> = mutableAnswerRequested.asStateFlow()

    init {
        scope.launch {
            protocol
                .subscribe(CallRequestPushCommand)
                .collect { push -> onCallRequest(push, unknownCallerName()) }
        }

        scope.launch {
            // distinctUntilChanged calls show or hide only when the visible caller changes, not on
            // every emission of the three flows.
            combine(mutableUnanswered, foreground.resumed, mutableScreenOpen) { caller, resumed, onScreen ->
                if (IncomingCallSurfaceRule.showsNotification(caller != null, resumed, onScreen)) caller else null
            }.distinctUntilChanged().collect { caller ->
                if (caller != null) presenter.show(caller) else presenter.hide()
            }
        }
    }

    /** Снимает всё состояние звонка. */
    fun clear() {
        mutableRinging.value = null
        mutableNeeded.value = false
        mutableAnswerRequested.value = null
        // Nulling the unanswered call also hides the notification through the collector in init.
        silence()
    }

    /** Глушит кольцо и убирает нотификацию, не трогая остальное состояние звонка. */
    fun silence() {
        ringer.stop()
        mutableUnanswered.value = null
    }

    /** Экран забрал ответ, данный из нотификации. */
    fun answerTaken() {
        mutableAnswerRequested.value = null
    }

    /** Экран входящего звонка закрылся. */
    fun screenLeft() {
        mutableScreenOpen.value = false
    }

    /**
     * Ответ из нотификации: запоминает звонок для экрана, глушит кольцо и
     * открывает экран, если он ещё не открыт.
     */
    override fun answerRinging() {
        // Does nothing once the call is answered, silenced or timed out.
        val caller = mutableUnanswered.value ?: return
        Log.d(TAG, "answer from the notification")
        // Stored before silence, which nulls the unanswered call this value came from.
        mutableAnswerRequested.value = caller

        silence()

        // Avoids navigating a second time when the screen is already showing this call.
        if (!mutableScreenOpen.value) open(caller)
    }

    /** Отклоняет звонящий звонок: шлёт серверу отказ и снимает состояние. */
    fun declineRinging() {

        val caller = mutableRinging.value ?: return
        val ring = rings

        scope.launch {
            runCatching {
                protocol.fire(
                    CallResponseFireCommand(
                        CallResponseDto(
                            id = caller.id,
                            connectionId = caller.connectionId,
                            name = caller.name,
                            type = CallResponseDto.TYPE_REFUSE,
                        )
                    )
                )
            }.onFailure { Log.e(TAG, "the refusal did not go out", it) }

            // Runs after the send even if it failed, so the local state of this call is dropped
            // unless a newer call has arrived meanwhile.
            if (rings == ring) clear()
        }
    }

    /** Открывает экран входящего звонка; [rings] отличает повторные звонки. */
    private fun open(caller: IncomingCallEvent.Caller) {
        mutableScreenOpen.value = true
        navigator.navigate(
            FeatureIncomingCallRoute(
                callerId = caller.id,
                callerConnectionId = caller.connectionId,
                callerName = caller.name,
                ring = rings,
            ),
        )
    }

    /** Сколько входящих звонков пришло; номер передаётся экрану. */
    private var rings = 0L

    /** Ожидание ответа, по истечении которого звонок считается пропущенным. */
    private var unansweredLimit: Job? = null

    /** Разбирает запрос звонка с сервера. */
    private fun onCallRequest(push: CallRequestDto, unknownName: String) {

        when (val call = incomingCallFor(push, unknownName)) {
            is IncomingCallEvent.Ringing -> {
                val caller = call.caller
                Log.d(TAG, "incoming call from ${caller.id}")
                // Incremented before open, so each request gets a new ordinal and a distinct
                // route, even for a repeat call from the same caller.
                rings += 1
                mutableRinging.value = caller
                // Drops a notification answer left over from an earlier call, so the screen does
                // not take it for this one.
                mutableAnswerRequested.value = null
                mutableNeeded.value = true
                // Marks the screen open before the caller becomes unanswered, so the notification
                // rule first sees this call with the screen already open.
                open(caller)
                ringer.start()
                mutableUnanswered.value = caller

                // Cancels the previous call's timer so it cannot clear the state of this newer
                // call.
                unansweredLimit?.cancel()
                unansweredLimit = scope.launch {
                    delay(UNANSWERED_MILLIS)
                    // Only the call this timer was started for is marked missed. Answering from
                    // the notification or silencing sets the unanswered call to null, and a newer
                    // call replaces it, so in those cases nothing is sent to the server.
                    if (mutableUnanswered.value != caller) return@launch
                    // 60_000 / 1_000 gives 60 seconds in the log.
                    Log.d(TAG, "no answer within ${UNANSWERED_MILLIS / MILLIS_PER_SECOND} s, the call is missed")
                    runCatching {
                        protocol.fire(
                            CallResponseFireCommand(
                                CallResponseDto(
                                    id = caller.id,
                                    connectionId = caller.connectionId,
                                    name = caller.name,
                                    type = CallResponseDto.TYPE_TIMEOUT,
                                )
                            )
                        )
                    }.onFailure { Log.e(TAG, "the no-answer did not go out", it) }
                    ensureActive()
                    clear()
                }
            }
            is IncomingCallEvent.Cancelled -> if (cancelsRinging(call, mutableRinging.value)) {
                Log.d(TAG, "the caller hung up")
                clear()
            } else {
                Log.d(TAG, "a hang-up from ${call.callerId}, who is not the one ringing here, ignored")
            }
            IncomingCallEvent.Ignored -> Unit
        }
    }

    override fun close() {
        // Stops the subscription, the notification collector and any pending timer. The scope
        // cannot be reused afterwards.
        scope.cancel()
    }

    private companion object {
        const val TAG = "PersonalCall"

        /** Сколько ждать ответа, прежде чем звонок считается пропущенным. */
        const val UNANSWERED_MILLIS = 60_000L
        const val MILLIS_PER_SECOND = 1_000L
    }
}
