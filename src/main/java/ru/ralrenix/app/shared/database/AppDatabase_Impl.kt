package ru.ralrenix.app.shared.database

import androidx.room3.InvalidationTracker
import androidx.room3.RoomOpenDelegateMarker
import androidx.room3.migration.AutoMigrationSpec
import androidx.room3.migration.Migration
import androidx.room3.util.performClear
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import ru.ralrenix.feature.chats.database.ChatsDao
import ru.ralrenix.feature.chats.database.ChatsDao_Impl
import ru.ralrenix.feature.conference.info.database.CallHistoryDao
import ru.ralrenix.feature.conference.info.database.CallHistoryDao_Impl
import ru.ralrenix.feature.contacts.database.ContactsDao
import ru.ralrenix.feature.contacts.database.ContactsDao_Impl

/**
 * Room-style implementation of AppDatabase. Each DAO is built once, on first use, over this
 * database; the schema itself lives in AppDatabaseOpenDelegate.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class AppDatabase_Impl : AppDatabase() {
  private val _callHistoryDao: Lazy<CallHistoryDao> = lazy {
    CallHistoryDao_Impl(this)
  }

  private val _chatsDao: Lazy<ChatsDao> = lazy {
    ChatsDao_Impl(this)
  }

  private val _contactsDao: Lazy<ContactsDao> = lazy {
    ContactsDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegateMarker = AppDatabaseOpenDelegate(this)

  /**
   * Observed flows re-run when one of these tables changes; a table missing here never invalidates
   * its readers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "call_history", "chats",
        "chat_messages", "chat_reactions", "contact", "contact_avatar", "contact_group",
        "contact_group_member")
  }

  /**
   * Called from AppDatabaseOpenDelegate.onOpen, which cannot reach the protected member itself.
   */
  internal suspend fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }

  public override suspend fun clearAllTables() {
    performClear(this, false, "call_history", "chats", "chat_messages", "chat_reactions", "contact",
        "contact_avatar", "contact_group", "contact_group_member")
  }

  protected override fun getRequiredColumnTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CallHistoryDao::class, CallHistoryDao_Impl.requiredColumnConverters)
    _typeConvertersMap.put(ChatsDao::class, ChatsDao_Impl.getRequiredColumnConverters())
    _typeConvertersMap.put(ContactsDao::class, ContactsDao_Impl.getRequiredColumnConverters())
    return _typeConvertersMap
  }

  protected override fun getRequiredDaoReturnTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CallHistoryDao::class, CallHistoryDao_Impl.requiredDaoReturnTypeConverters)
    _typeConvertersMap.put(ChatsDao::class, ChatsDao_Impl.getRequiredDaoReturnTypeConverters())
    _typeConvertersMap.put(ContactsDao::class, ContactsDao_Impl.getRequiredDaoReturnTypeConverters())
    return _typeConvertersMap
  }

  /**
   * Every version step has an explicit migration in Migrations.kt; none is generated.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun callHistoryDao(): CallHistoryDao = _callHistoryDao.value

  public override fun chatsDao(): ChatsDao = _chatsDao.value

  public override fun contactsDao(): ContactsDao = _contactsDao.value
}
