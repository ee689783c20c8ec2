package ru.ralrenix.media.callsystem.impl.internal

import androidx.core.telecom.CallAttributesCompat
import androidx.core.telecom.CallControlResult
import androidx.core.telecom.CallControlScope
import androidx.core.telecom.CallEndpointCompat
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.Log
import ru.ralrenix.media.audio.route.api.AudioRouteKind
import ru.ralrenix.media.callsystem.api.CallSystemAttributes
import ru.ralrenix.media.callsystem.api.CallSystemEndpoint
import ru.ralrenix.media.callsystem.api.CallSystemEvent
import ru.ralrenix.media.callsystem.api.CallSystemParticipant
import ru.ralrenix.media.callsystem.api.CallSystemSession

/**
 * String form of the compat identifier, used as the route id.
 */
private fun CallEndpointCompat.identifier(): String = identifier.toString()

/** compat endpoint -> the platform-agnostic record. */
internal fun CallEndpointCompat.toCommon(): CallSystemEndpoint =
    CallSystemEndpoint(
        id = identifier(),
        kind = when (type) {
            // Types not listed here, the speaker included, fall back to SPEAKER.
            CallEndpointCompat.TYPE_EARPIECE -> AudioRouteKind.EARPIECE
            CallEndpointCompat.TYPE_BLUETOOTH -> AudioRouteKind.BLUETOOTH
            CallEndpointCompat.TYPE_WIRED_HEADSET -> AudioRouteKind.WIRED_HEADSET
            5 -> AudioRouteKind.USB_HEADSET
            else -> AudioRouteKind.SPEAKER
        },
        name = name.toString(),
    )

/**
 * Android-имплементация [CallSystemSession] поверх `androidx.core.telecom`.
 *
 * Привязка к системе происходит через [bind], когда появляется [CallControlScope].
 * При завершении звонка со стороны платформы вызывается [onPlatformDisconnect].
 */
internal class AndroidCallSystemSession(
    private val attributes: CallSystemAttributes,
    private val notifier: CallNotifier,
    private val onReleased: (CallSystemSession) -> Unit,
) : CallSystemSession {

    private var scope: CallControlScope? = null

    @Volatile
    private var released: Boolean = false

    /**
     * With no replay and a 16-slot extra buffer, emit suspends only when a slow subscriber has 16
     * events pending. tryEmit in onPlatformDisconnect returns false and drops the event in that
     * case.
     */
    private val _events = MutableSharedFlow<CallSystemEvent>(extraBufferCapacity = 16)
    override val events: Flow<CallSystemEvent> = _events.asSharedFlow()

    @Volatile
    private var platformEndpoints: List<CallEndpointCompat> = emptyList()

    private val _availableEndpoints = MutableStateFlow<List<CallSystemEndpoint>>(emptyList())
    override val availableEndpoints: Flow<List<CallSystemEndpoint>> =
        _availableEndpoints.asStateFlow()

    private val _currentEndpoint = MutableStateFlow<CallSystemEndpoint?>(null)
    override val currentEndpoint: Flow<CallSystemEndpoint?> = _currentEndpoint.asStateFlow()

    /** Завершается в [releaseLocally]; его ждёт [awaitEnd]. */
    private val ended = CompletableDeferred<Unit>()

    // region bind

    /**
     * Привязать сессию к [callScope] Telecom: показать уведомление, запустить активацию звонка
     * и подписаться на [CallControlScope.availableEndpoints],
     * [CallControlScope.currentCallEndpoint] и [CallControlScope.isMuted].
     * Все подписки запускаются в [callScope], сам метод не ждёт их завершения.
     */
    fun bind(callScope: CallControlScope) {
        this.scope = callScope

        // 1) Уведомление о звонке; ошибка показа только логируется.
        runCatching { notifier.show(attributes.displayName, personal = attributes.isPersonal) }
            .onFailure { Log.e(TAG, "the call notification could not be shown", it) }

        // 2) Активация call session'а в Telecom: incoming через answer, outgoing через setActive.
        callScope.launch {
            val result = if (attributes.isIncoming) {
                // answer takes the video or audio call type, while setActive takes no arguments.
                callScope.answer(telecomCallType())
            } else {
                callScope.setActive()
            }
            when (result) {
                is CallControlResult.Success ->
                    Log.d(TAG, "telecom call active (incoming=${attributes.isIncoming})")
                is CallControlResult.Error ->
                    Log.e(TAG, "telecom activation failed: ${result.errorCode}")
            }
        }

        // 3) Подписки на Flow'ы Telecom-скоупа.
        callScope.launch {
            callScope.availableEndpoints.collect { eps ->
                platformEndpoints = eps
                _availableEndpoints.value = eps.map { it.toCommon() }
            }
        }
        callScope.launch {
            callScope.currentCallEndpoint.collect { ep ->
                val common = ep.toCommon()
                _currentEndpoint.value = common
                // The StateFlow skips values equal to its current one, but an EndpointChanged
                // event is emitted for every collected value.
                _events.emit(CallSystemEvent.EndpointChanged(common))
            }
        }
        // MuteChanged — ручное сравнение с предыдущим значением: первое значение
        // события не порождает, только последующие переключения.
        callScope.launch {
            // The first collected value only sets the baseline. Events start from the next
            // differing value, so the initial mute state is never reported as a change.
            var prev: Boolean? = null
            callScope.isMuted.collect { muted ->
                val changed = prev != null && prev != muted
                prev = muted
                if (changed) _events.emit(CallSystemEvent.MuteChanged(muted))
            }
        }
    }

    // endregion

    // region lifecycle

    /** Дождаться завершения звонка (вызова [releaseLocally]). */
    suspend fun awaitEnd() { ended.await() }

    /**
     * Платформа завершила звонок: отправить [CallSystemEvent.Disconnected],
     * освободить сессию и спрятать уведомление.
     */
    fun onPlatformDisconnect() {
        // onPlatformDisconnect is not suspending, so it uses tryEmit. Disconnected goes out before
        // releaseLocally, so it is queued before onReleased runs and awaitEnd resumes.
        _events.tryEmit(CallSystemEvent.Disconnected)
        releaseLocally()
        hideNotification()
    }

    /**
     * Пометить сессию освобождённой, отвязать скоуп, сообщить владельцу через onReleased
     * и завершить ожидание [awaitEnd].
     */
    fun releaseLocally() {
        released = true
        scope = null
        onReleased(this)
        // Completing an already completed deferred has no effect, so awaitEnd callers resume only
        // once.
        ended.complete(Unit)
    }

    /** Спрятать уведомление о звонке. */
    fun hideNotification() = notifier.hide()

    // endregion

    // region CallSystemSession

    override suspend fun updateParticipants(participants: List<CallSystemParticipant>) {
        // Once the session is released, participant updates no longer call notifier.show.
        if (released) return
        notifier.show(attributes.displayName, participants.size, attributes.isPersonal)
    }

    override suspend fun selectEndpoint(endpointId: String) {
        // The scope is null before bind and after release, and then the call does nothing.
        val s = scope ?: return
        // The raw platform list is kept because requestEndpointChange needs a CallEndpointCompat,
        // not the common type. It is volatile because the collector writes it while callers of
        // selectEndpoint read it.
        val target = platformEndpoints.firstOrNull { it.identifier() == endpointId }
        if (target == null) {
            Log.d(TAG, "endpoint not found: $endpointId")
            return
        }
        val result = s.requestEndpointChange(target)
        when (result) {
            is CallControlResult.Success -> Log.d(TAG, "endpoint switched: $endpointId")
            is CallControlResult.Error ->
                Log.e(TAG, "endpoint switch failed: ${result.errorCode}")
        }
    }

    override suspend fun end() {
        releaseLocally()
    }

    // endregion

    /** Тип звонка для Telecom: видео или только аудио. */
    private fun telecomCallType(): Int = if (attributes.hasVideo) {
        CallAttributesCompat.CALL_TYPE_VIDEO_CALL
    } else {
        CallAttributesCompat.CALL_TYPE_AUDIO_CALL
    }

    private companion object {
        const val TAG = "CallSystem"
    }
}
