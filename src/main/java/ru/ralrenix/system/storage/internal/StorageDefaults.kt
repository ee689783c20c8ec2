package ru.ralrenix.system.storage.internal

import kotlinx.serialization.json.Json

/**
 * Общий дефолтный JSON-конфиг storage: один `by lazy` инстанс на процесс.
 * `ignoreUnknownKeys` — лишний ключ в payload не валит decode; `encodeDefaults` — чтобы
 * дефолтные поля реально сериализовались.
 */
val defaultStorageJson: Json by lazy {
    // These flags apply to every storage built with the default Json. Changing them changes how
    // already-stored payloads are written and read back.
    Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}
