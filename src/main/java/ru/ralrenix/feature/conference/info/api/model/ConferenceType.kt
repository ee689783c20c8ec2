package ru.ralrenix.feature.conference.info.api.model

/** Тип конференции. */
enum class ConferenceType { SYMMETRIC, ASYMMETRIC, ASYMMETRIC_WITH_SYMMETRIC_SOUND }
