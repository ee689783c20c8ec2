package ru.ralrenix.core.network

import java.security.cert.CertificateException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Classifier for certificate-trust failures.
 *
 * Returns `true` if this throwable or any of its causes is a certificate or TLS handshake failure.
 */
public fun Throwable.isCertificateTrustFailure(): Boolean {
    // Visited set stops the walk on a cyclic cause chain; add returns false on a repeat.
    val seen = mutableSetOf<Throwable>()
    var cause: Throwable? = this
    while (cause != null && seen.add(cause)) {
        when (cause) {
            is CertificateException,
            is SSLHandshakeException,
            is SSLPeerUnverifiedException -> return true
        }
        cause = cause.cause
    }
    return false
}
