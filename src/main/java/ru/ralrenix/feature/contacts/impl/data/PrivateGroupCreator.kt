package ru.ralrenix.feature.contacts.impl.data

import ru.ralrenix.feature.contacts.api.model.PrivateGroupResult

/**
 * Узкий seam для прямого создания приватной группы.
 */
public interface PrivateGroupCreator {
    /**
     * Suspends until creation finishes and reports the outcome as a PrivateGroupResult.
     */
    public suspend fun createPrivateGroup(name: String, tag: String): PrivateGroupResult
}
