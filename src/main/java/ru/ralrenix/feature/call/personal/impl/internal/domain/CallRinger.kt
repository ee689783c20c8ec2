/*
 * Contract for starting ringing and later stopping it again.
 */
package ru.ralrenix.feature.call.personal.impl.internal.domain

interface CallRinger {
    fun start()
    fun stop()
}
