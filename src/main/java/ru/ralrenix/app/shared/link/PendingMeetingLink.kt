package ru.ralrenix.app.shared.link

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.ralrenix.core.common.Log
import ru.ralrenix.feature.auth.api.PendingMeetingNotice

/**
 * Последняя пришедшая ссылка на митинг, ждущая применения.
 */
class PendingMeetingLink : PendingMeetingNotice {
    private val mutableLink = MutableStateFlow<MeetingLink?>(null)

    /** Последняя ссылка на митинг, null после использования или её отсутствия. */
    val link: StateFlow<MeetingLink?> = mutableLink.asStateFlow()

    private val mutableTag = MutableStateFlow<String?>(null)

    /** Тег из ссылки, читается через PendingMeetingNotice. */
    override val meetingTag: StateFlow<String?> = mutableTag.asStateFlow()

    private val mutableServer = MutableStateFlow<String?>(null)

    /** Сервер из ссылки, null, если в ссылке он не указан. */
    override val meetingServer: StateFlow<String?> = mutableServer.asStateFlow()

    fun offer(link: String) {
        val parsed = MeetingLinkParser.parse(link)
        if (parsed == null) {
            Log.d(TAG, "not a meeting link, ignored")
            return
        }
        mutableLink.value = parsed
        mutableTag.value = parsed.tag
        mutableServer.value = parsed.server
    }

    /** Отметить ссылку использованной, чтобы её не применить снова. */
    fun taken() {
        mutableLink.value = null
        mutableTag.value = null
        mutableServer.value = null
    }

    private companion object {
        const val TAG = "Link"
    }
}
