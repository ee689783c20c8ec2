package ru.ralrenix.core.protocol.internal

import ru.ralrenix.core.network.ConnectionState
import ru.ralrenix.core.network.isCertificateTrustFailure

/**
 * If [this] is a [ConnectionState.Reconnecting] or [ConnectionState.Failed] that wraps a certificate-trust
 * failure, return its [Throwable] cause; otherwise null.
 */
private fun ConnectionState.certificateFailure(): Throwable? = when (this) {
    is ConnectionState.Reconnecting -> cause
    is ConnectionState.Failed -> cause
    else -> null
}?.takeIf { it.isCertificateTrustFailure() }
