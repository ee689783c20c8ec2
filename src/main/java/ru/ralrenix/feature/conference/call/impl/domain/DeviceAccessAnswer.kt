package ru.ralrenix.feature.conference.call.impl.domain

/** Что оказалось с разрешением ОС после запроса. */
internal enum class DeviceAccessAnswer {

    /**
     * Also returned for media kinds needing no OS permission.
     */
    GRANTED,
    REFUSED,
    ONLY_IN_SETTINGS,
}
