package ru.ralrenix.feature.auth.impl.presentation

/**
 * Fold fraction the sheet is held at, or `null` when it is not held.
 */
internal class HeldFold(initial: Float? = null) {
    /**
     * Plain var, so changes are not observable and notify no one.
     */
    var fraction: Float? = initial
}
