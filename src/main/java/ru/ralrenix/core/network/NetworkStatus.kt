package ru.ralrenix.core.network

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Публикует текущее состояние сетевого подключения клиента.
 */
interface NetworkStatus {
    /** `true`, пока сеть доступна. */
    val available: StateFlow<Boolean>

    /**
     * Идентификатор активной сети по умолчанию для диагностики или `null`, если он неизвестен.
     */
    val defaultNetwork: StateFlow<String?>
        get() = Unknown

    /** Реализация, всегда сообщающая о доступности сети. */
    object AlwaysOn : NetworkStatus {
        /**
         * Never updated, and defaultNetwork keeps the default getter, so it reports Unknown.
         */
        override val available: StateFlow<Boolean> = MutableStateFlow(true)
    }

    companion object {
        /** Значение-заглушка, когда реализация сообщает только о доступности. */
        val Unknown: StateFlow<String?> = MutableStateFlow(null)
    }
}
