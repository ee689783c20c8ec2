package ru.ralrenix.core.ui.widget.field

import kotlin.collections.ArrayDeque

/**
 * Отличает эхо текста, который поле само отдало вызывающему в `onValueChange`,
 * от внешнего изменения значения вызывающим.
 *
 * Каждый отданный полем текст запоминается как неподтверждённый. Пока вызывающий
 * возвращает эти значения, это эхо, и текст поля не перезаписывается. Значение,
 * которого нет среди неподтверждённых и которое отличается от текста поля, —
 * внешнее изменение (например, сброс), и поле нужно обновить.
 */
internal class ReportedTextTracker(initial: String) {

    private var lastReported: String = initial
    private val unconfirmed = ArrayDeque<String>()

    /**
     * Текст из поля.
     *
     * @return `true`, если текст отличается от последнего отданного и его нужно
     * передать вызывающему; тогда он запоминается как неподтверждённый.
     */
    fun onFieldText(text: String): Boolean {
        // Repeated identical text is reported only once, so it never enters the queue twice in a
        // row.
        if (text == lastReported) return false
        lastReported = text
        unconfirmed.addLast(text)
        return true
    }

    /**
     * Значение, пришедшее от вызывающего.
     *
     * - [value] есть среди неподтверждённых — это эхо: оно и все более ранние
     *   неподтверждённые значения снимаются, поле не трогаем.
     * - [value] совпадает с [fieldText] — обновлять нечего.
     * - иначе — внешнее изменение: неподтверждённые сбрасываются.
     *
     * @return `true`, если текст поля нужно заменить на [value].
     */
    fun onCallerValue(value: String, fieldText: String): Boolean {
        // This finds the earliest match. After reports "a", "ab", "abc", an echo of "ab" drops "a"
        // and "ab" and keeps "abc".
        val echoIndex = unconfirmed.indexOf(value)
        if (echoIndex >= 0) {
            repeat(echoIndex + 1) { unconfirmed.removeFirst() }
            return false
        }
        if (value == fieldText) return false
        unconfirmed.clear()
        // Once the field shows value, its next callback with that text is not reported back.
        lastReported = value
        return true
    }
}
