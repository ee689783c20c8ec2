/*
 * Models the outcome of creating a private group as a closed set, where only Created carries data:
 * the new group id and its tag.
 */
package ru.ralrenix.feature.contacts.api.model

/** Outcome of creating a private group. */
sealed interface PrivateGroupResult {
    data class Created(val groupId: Long, val tag: String) : PrivateGroupResult

    data object DuplicateTag : PrivateGroupResult

    data object NotAllowed : PrivateGroupResult

    data object Failed : PrivateGroupResult

    /**
     * fake(3) gives Created with groupId 103 and tag "grp3".
     */
    companion object {
        /** Deterministic fake instance. */
        fun fake(index: Int = 0): PrivateGroupResult = Created(groupId = index + 100L, tag = "grp$index")
    }
}
