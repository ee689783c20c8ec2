package ru.ralrenix.system.permission.internal

import androidx.activity.ComponentActivity

/**
 * Узкий контракт доступа к текущей Activity; null, если её сейчас нет.
 */
public interface CurrentActivityProvider {
    /**
     * A null result makes status and request return NOT_DETERMINED instead of prompting.
     */
    public fun current(): ComponentActivity?
}
