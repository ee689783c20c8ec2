package ru.ralrenix.feature.auth.impl.data

import ru.ralrenix.feature.auth.api.Session
import ru.ralrenix.feature.auth.impl.data.storage.StoredSession

/** Мапит хранимую сессию в доменную [Session]. */
private fun StoredSession.toDomain(): Session = Session(
    userId = userId,
    displayName = displayName,
    login = login,
    server = server,
    grants = grants,
    accessToken = accessToken,
    secureKey = secureKey,
)
