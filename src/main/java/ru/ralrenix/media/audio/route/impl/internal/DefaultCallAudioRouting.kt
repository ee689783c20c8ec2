package ru.ralrenix.media.audio.route.impl.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import ru.ralrenix.core.common.Log
import ru.ralrenix.media.audio.route.api.AudioRouteController
import ru.ralrenix.media.audio.route.api.AudioRouteId
import ru.ralrenix.media.audio.route.api.AudioRouteKind
import ru.ralrenix.media.audio.route.api.CallAudioRouting

/**
 * Сама выкручивает звук звонка на наушник, а не на динамик телефона, пока человек не выбрал маршрут руками.
 *
 * Весь результат уходит одним вызовом [AudioRouteController.selectRoute].
 */
class DefaultCallAudioRouting(
    private val routes: AudioRouteController,
    private val scope: CoroutineScope,
) : CallAudioRouting {

    private var job: Job? = null

    override fun start() {
        // Cancels the earlier collection, so only one collector runs. Manual choice and known
        // headphones then start fresh.
        job?.cancel()
        job = scope.launch {
            // Вид маршрута, выбранный руками; перекрывает правило про наушник.
            var chosenByHand: AudioRouteKind? = null
            // Последний маршрут, выбранный нами или руками. По расхождению с ним узнаём, что маршрут переключили руками.
            var lastOurs: AudioRouteId? = null
            // Какие наушники уже в списке. Без этого не догнать «только что воткнули».
            var knownHeadphones: Set<AudioRouteId> = emptySet()

            // Emits when either flow changes, but only after both have emitted once.
            combine(routes.routes, routes.selectedRoute) { available, selected ->
                available to selected
            }.collect { (available, selected) ->
                val headphones = available.filter(CallAudioRouteRule::isHeadphones)
                    .map { it.id }
                    .toSet()

                // Появились новые наушники - ручной выбор сбрасывается, и звук уходит в наушники.
                if ((headphones - knownHeadphones).isNotEmpty()) chosenByHand = null
                // Replaced, not merged, so headphones that are unplugged and plugged back in count
                // as new again.
                knownHeadphones = headphones

                // Расходится с тем, что мы велели, - значит, выкрутили руками.
                if (selected != null && lastOurs != null && selected.id != lastOurs) {
                    // Only the kind is kept, so any route of that kind satisfies the manual
                    // choice.
                    chosenByHand = selected.kind
                    lastOurs = selected.id
                }

                // Выбранного руками вида больше нет - забываем выбор.
                chosenByHand?.let { wanted ->
                    if (available.none { it.kind == wanted }) chosenByHand = null
                }

                CallAudioRouteRule.choose(available, selected, chosenByHand)?.let { target ->
                    Log.d(TAG, "call audio -> ${target.kind}")
                    // Stored before selecting, so the selectedRoute update this causes matches
                    // lastOurs and is not taken for a manual switch.
                    lastOurs = target.id
                    routes.selectRoute(target.id)
                } ?: run {
                    // Уже на месте: если своего маршрута ещё нет, считаем текущий нашим.
                    if (lastOurs == null && selected != null) lastOurs = selected.id
                }
            }
        }
    }

    override fun stop() {
        job?.cancel()
        job = null
    }

    private companion object {
        const val TAG = "AudioRoute"
    }
}
