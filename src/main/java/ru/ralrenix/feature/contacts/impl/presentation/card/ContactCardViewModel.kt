package ru.ralrenix.feature.contacts.impl.presentation.card

/**
 * File-private, so only code in this file can read it.
 */
private const val MAX_DEPTH = 32
