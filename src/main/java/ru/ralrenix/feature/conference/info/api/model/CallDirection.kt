package ru.ralrenix.feature.conference.info.api.model

/** Направление звонка. */
enum class CallDirection { INCOMING, OUTGOING }
