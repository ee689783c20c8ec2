/*
 * A ringing caller goes to show; hide removes the heads-up again.
 */
package ru.ralrenix.feature.call.personal.impl.internal.domain

/**
 * Shows an incoming-call heads-up above whatever screen is on, and hides it.
 */
interface IncomingCallPresenter {
    fun show(caller: IncomingCallEvent.Caller)

    fun hide()
}
