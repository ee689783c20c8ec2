package ru.ralrenix.media.rtc.api

/**
 * Один объект со всеми возможностями сессии конференции.
 */
interface ConferenceSessionController :
    ConferenceSession,
    LocalMediaController,
    ConferenceRoster,
    RemoteMedia
