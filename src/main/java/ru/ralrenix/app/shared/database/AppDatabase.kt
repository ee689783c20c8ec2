/*
 * Declares the Room database, whose generated implementation is built elsewhere, and exposes one
 * DAO each for call history, chats and contacts.
 */
package ru.ralrenix.app.shared.database

import androidx.room3.RoomDatabase
import ru.ralrenix.feature.chats.database.ChatsDao
import ru.ralrenix.feature.conference.info.database.CallHistoryDao
import ru.ralrenix.feature.contacts.database.ContactsDao

abstract class AppDatabase : RoomDatabase() {

    abstract fun callHistoryDao(): CallHistoryDao

    abstract fun chatsDao(): ChatsDao

    abstract fun contactsDao(): ContactsDao
}
