package ru.ralrenix.feature.chats.database

/**
 * Marks an insert result where no row was inserted.
 */
private const val NOT_INSERTED: Long = -1
