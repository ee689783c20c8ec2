package ru.ralrenix.core.protocol.internal

/** True once the trust state has settled, either as trusted or as a failed authentication. */
internal class TrustOutcomeCheck : suspend (ru.ralrenix.core.protocol.internal.DefaultProtocolClient.TrustState) -> Boolean {
    /**
     * Every other state returns false; AuthFailed returns true although the outcome is not
     * trusted.
     */
    override suspend fun invoke(it: ru.ralrenix.core.protocol.internal.DefaultProtocolClient.TrustState): Boolean =
        it is ru.ralrenix.core.protocol.internal.DefaultProtocolClient.TrustState.Trusted
                || it is ru.ralrenix.core.protocol.internal.DefaultProtocolClient.TrustState.AuthFailed
}
