package ru.ralrenix.app.shared.link

/**
 * Решает, что делать со ссылкой на митинг. [MeetingLinkStep.WAIT] значит ждать,
 * пока не выполнен вход или пока открыт экран входа.
 */
object MeetingLinkRule {
    fun step(
        link: MeetingLink?,
        signedInServer: String?,
        signInScreenOnTop: Boolean,
    ): MeetingLinkStep = when {
        link == null -> MeetingLinkStep.NONE
        signedInServer != null && !signInScreenOnTop ->
            if (link.server != null && !MeetingLinkParser.sameServer(link.server, signedInServer)) {
                MeetingLinkStep.OTHER_SERVER
            } else {
                MeetingLinkStep.OPEN
            }
        else -> MeetingLinkStep.WAIT
    }
}
