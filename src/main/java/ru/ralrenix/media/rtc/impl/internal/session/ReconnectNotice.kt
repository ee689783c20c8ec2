package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.network.ConnectionState
import ru.ralrenix.core.network.WsError

/**
 * Плашка переподключения: показывается после обрыва, а при плановой смене сети —
 * только по истечении [PLANNED_MOVE_GRACE_MILLIS].
 */
internal class ReconnectNotice(
    private val connectionState: StateFlow<ConnectionState>,
) {
    private val mutableShown = MutableStateFlow(false)

    /**
     * Показывается ли плашка.
     */
    val shown: StateFlow<Boolean> = mutableShown.asStateFlow()

    /**
     * Число обрывов за сессию; по нему [endFor] отсекает устаревшее завершение.
     */
    var drops: Int = 0
        private set

    private var job: Job? = null

    /**
     * Соединение оборвалось: показываем или откладываем плашку.
     */
    fun dropped(scope: CoroutineScope) {
        // Counted before launching, so endFor with a count taken earlier no longer hides the
        // notice.
        drops++
        job?.cancel()
        // Cancels an earlier pending show, so only the latest drop sets the timing.
        job = scope.launch {
            // Причину обрыва ждём не дольше CAUSE_WAIT_MILLIS.
            val reason = withTimeoutOrNull(CAUSE_WAIT_MILLIS) {
                // Returns at once if the state is already Reconnecting; on timeout the reason is
                // null and the notice shows without extra wait.
                connectionState.first { it is ConnectionState.Reconnecting }
            } as? ConnectionState.Reconnecting
            // The extra wait is 2000 - 300 = 1700 ms, so after a planned move the notice appears
            // 1700 to 2000 ms after the drop.
            if (reason?.cause is WsError.NetworkMoved) {
                Log.d(TAG, "planned network move: quiet for $PLANNED_MOVE_GRACE_MILLIS ms")
                // Часть льготного срока уже прошла в ожидании причины.
                delay(PLANNED_MOVE_GRACE_MILLIS - CAUSE_WAIT_MILLIS)
            }
            mutableShown.value = true
        }
    }

    /**
     * Снимает плашку, только если после [answering] обрывов новых не было.
     */
    fun endFor(answering: Int) {
        if (drops == answering) end()
    }

    /**
     * Отменяет отложенный показ и скрывает плашку.
     */
    fun end() {
        // Cancelled before hiding, so a pending show cannot turn the notice back on.
        job?.cancel()
        job = null
        mutableShown.value = false
    }

    private companion object {
        const val CAUSE_WAIT_MILLIS = 300L

        const val PLANNED_MOVE_GRACE_MILLIS = 2_000L

        const val TAG = "Rtc"
    }
}
