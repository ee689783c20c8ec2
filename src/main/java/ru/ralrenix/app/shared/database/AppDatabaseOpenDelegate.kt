/*
 * Defines version 6 of the app's SQLite schema as a Room open delegate: it creates and drops the
 * eight tables for call history, chats, messages, reactions, contacts, avatars, contact groups and
 * group membership, and checks that an existing file still matches that layout. Room decides when
 * each method runs: createAllTables on a fresh file, dropAllTables on a destructive rebuild,
 * onPreMigrate before migration steps, onValidateSchema after them, and onOpen on every open. The
 * first hash passed to the superclass is the same string written into room_master_table, and Room
 * uses it to tell whether the file on disk was built from this schema. Validation rebuilds the
 * expected TableInfo for each table, reads the live one and stops at the first difference.
 */
package ru.ralrenix.app.shared.database

import androidx.room3.RoomOpenDelegate
import androidx.room3.util.TableInfo
import androidx.room3.util.TableInfo.Companion.read
import androidx.room3.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Holds AppDatabase_Impl only to reach its invalidation tracker in onOpen; every other method
 * works purely on the connection it is given. The constructor passes version 6 and two hashes.
 * Room compares the hash stored in room_master_table with the first hash and also accepts the
 * second as a fallback. The first hash therefore has to change together with the version whenever
 * a table, column or index here changes, or an existing install fails its identity check.
 */
internal class AppDatabaseOpenDelegate(private val database: AppDatabase_Impl): RoomOpenDelegate(6, "efa8cdeb8d15788a156ff9604fdd3cee", "1ee059c400daa5b66365ec0b1a193e58") {
  /**
   * Runs on an empty file. Each statement uses IF NOT EXISTS, so a table or index that already
   * exists is left as it is instead of raising an error, and no row data is touched. Each CREATE
   * INDEX follows its own table because SQLite rejects an index on a table that does not exist
   * yet.
   */
  override suspend fun createAllTables(connection: SQLiteConnection) {
    // The primary key is guid alone and self_id is an ordinary column, so a second row with the
    // same guid cannot coexist with the first even when self_id differs. Every other table here
    // puts self_id first in its key.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `call_history` (`guid` TEXT NOT NULL, `self_id` INTEGER NOT NULL, `conference_tag` TEXT NOT NULL, `name` TEXT NOT NULL, `founder` TEXT, `founder_id` INTEGER, `members` TEXT NOT NULL, `started_at` INTEGER NOT NULL, `ended_at` INTEGER NOT NULL, `duration_sec` INTEGER NOT NULL, `direction` TEXT, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`guid`))")
    // Non-unique index with self_id leading. SQLite can use it for a filter on self_id alone, or
    // on self_id plus a range or ordering on updated_at. A filter on updated_at without self_id
    // cannot use it as a prefix.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_call_history_self_id_updated_at` ON `call_history` (`self_id`, `updated_at`)")
    // Keyed by (self_id, chat_key). None of the NOT NULL columns has a DEFAULT, so every insert
    // must supply kind, title, unread_count, has_history_gap and muted along with the key.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`self_id` INTEGER NOT NULL, `chat_key` TEXT NOT NULL, `kind` TEXT NOT NULL, `peer_id` INTEGER, `conference_tag` TEXT, `title` TEXT NOT NULL, `avatar_url` TEXT, `last_message_guid` TEXT, `last_message_sort_dt` INTEGER, `last_message_preview` TEXT, `unread_count` INTEGER NOT NULL, `read_watermark_dt` INTEGER, `read_watermark_guid` TEXT, `top_cursor_dt` INTEGER, `top_cursor_guid` TEXT, `has_history_gap` INTEGER NOT NULL, `muted` INTEGER NOT NULL, PRIMARY KEY(`self_id`, `chat_key`))")
    // Column order matters. With self_id fixed, entries are ordered by unread_count and then by
    // last_message_sort_dt, so a filter on self_id and unread_count can walk its matches in
    // last_message_sort_dt order within each unread_count value. last_message_sort_dt is nullable,
    // and in ascending order SQLite sorts NULL before every integer.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chats_self_id_unread_count_last_message_sort_dt` ON `chats` (`self_id`, `unread_count`, `last_message_sort_dt`)")
    // Keyed by (self_id, guid) with chat_key outside the key, so for one self_id a guid is unique
    // across all chats. outbox_attempts is NOT NULL while outbox_state and outbox_error are
    // nullable, so a row with no outbox state still needs an attempts count such as 0.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`self_id` INTEGER NOT NULL, `guid` TEXT NOT NULL, `chat_key` TEXT NOT NULL, `author_id` INTEGER NOT NULL, `author_name` TEXT NOT NULL, `type` INTEGER NOT NULL, `delivery_status` TEXT NOT NULL, `is_edited` INTEGER NOT NULL, `sort_dt` INTEGER NOT NULL, `dt` INTEGER NOT NULL, `server_seen` INTEGER NOT NULL, `body` TEXT NOT NULL, `reply_guid` TEXT, `reply_author_id` INTEGER, `reply_author_name` TEXT, `reply_text` TEXT, `reply_dt` INTEGER, `outbox_state` TEXT, `outbox_attempts` INTEGER NOT NULL, `outbox_error` TEXT, PRIMARY KEY(`self_id`, `guid`))")
    // With self_id and chat_key fixed, guid breaks ties between messages that share a sort_dt, so
    // every message in a chat gets a distinct position. For example, two messages with sort_dt
    // 1000 and guids a and b sort as a, then b.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_messages_self_id_chat_key_sort_dt_guid` ON `chat_messages` (`self_id`, `chat_key`, `sort_dt`, `guid`)")
    // Gives the same chat a second ordering, by dt instead of sort_dt, so a query can range over
    // either column without a separate sort step.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_messages_self_id_chat_key_dt` ON `chat_messages` (`self_id`, `chat_key`, `dt`)")
    // Lets a query find the messages of one chat with a given delivery_status without scanning the
    // whole chat. delivery_status is NOT NULL, so every row enters this index with a value.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_messages_self_id_chat_key_delivery_status` ON `chat_messages` (`self_id`, `chat_key`, `delivery_status`)")
    // Leads with self_id and then outbox_state rather than chat_key, so it finds rows in a given
    // outbox state across all chats of one self_id. Rows whose outbox_state is NULL are still
    // indexed and grouped before every non-null value.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_messages_self_id_outbox_state` ON `chat_messages` (`self_id`, `outbox_state`)")
    // The key (self_id, message_guid, user_id) allows at most one row per user per message, so a
    // second emoji from the same user on the same message cannot become a new row. chat_key is
    // stored here but is not part of the key. No foreign key ties message_guid to chat_messages,
    // so deleting a message leaves its reactions until they are removed separately.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_reactions` (`self_id` INTEGER NOT NULL, `message_guid` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `chat_key` TEXT NOT NULL, `emoji` TEXT NOT NULL, `dt` INTEGER NOT NULL, PRIMARY KEY(`self_id`, `message_guid`, `user_id`))")
    // Lets all reactions of one chat be read or deleted by (self_id, chat_key) without touching
    // chat_messages.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_reactions_self_id_chat_key` ON `chat_reactions` (`self_id`, `chat_key`)")
    // Keyed by (self_id, id), so one contact id may be stored once under each self_id. Only
    // self_id, id, name, login, state, is_self and sort_key are NOT NULL; every other column may
    // be NULL.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`self_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT NOT NULL, `login` TEXT NOT NULL, `number` TEXT, `state` INTEGER NOT NULL, `last_seen` INTEGER, `position` TEXT, `phone` TEXT, `email` TEXT, `bio` TEXT, `birth_date` TEXT, `gender` TEXT, `digital_footprint` TEXT, `grants` INTEGER, `is_self` INTEGER NOT NULL, `sort_key` TEXT NOT NULL, PRIMARY KEY(`self_id`, `id`))")
    // Lets one self_id's contacts come straight from the index in sort_key order. With no COLLATE
    // clause, sort_key is compared with SQLite's default BINARY collation, byte by byte.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_contact_self_id_sort_key` ON `contact` (`self_id`, `sort_key`)")
    // Keyed the same way as contact, by (self_id, contact_id), but kept in its own table, so
    // reading contact rows never loads the bytes blob. Both bytes and hash are nullable, so a row
    // can exist with neither.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `contact_avatar` (`self_id` INTEGER NOT NULL, `contact_id` INTEGER NOT NULL, `bytes` BLOB, `hash` TEXT, PRIMARY KEY(`self_id`, `contact_id`))")
    // parent_id is a nullable INTEGER with no foreign key, so the group tree exists only in the
    // stored values, and SQLite accepts a parent_id that names an id not in the table. grants is
    // NOT NULL here, while it is nullable in contact. Without a secondary index, a lookup by
    // parent_id can narrow by self_id through the primary key but then checks parent_id row by
    // row.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `contact_group` (`self_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, `parent_id` INTEGER, `name` TEXT NOT NULL, `tag` TEXT, `owner_id` INTEGER, `grants` INTEGER NOT NULL, `level` INTEGER NOT NULL, PRIMARY KEY(`self_id`, `id`))")
    // A join table in which each (self_id, group_id, contact_id) triple appears once, so adding
    // the same contact to the same group twice cannot create a second row. The key already serves
    // lookups by self_id and group_id.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `contact_group_member` (`self_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `contact_id` INTEGER NOT NULL, PRIMARY KEY(`self_id`, `group_id`, `contact_id`))")
    // Serves the reverse direction, the groups of one contact, which the primary key cannot serve
    // because contact_id is its third column.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_contact_group_member_self_id_contact_id` ON `contact_group_member` (`self_id`, `contact_id`)")
    // Room's own bookkeeping table; dropAllTables does not remove it.
    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    // Row 42 is the fixed slot Room reads on open. OR REPLACE overwrites an older hash in that row
    // instead of failing on the existing id. The value equals the first hash given to the
    // constructor, and Room compares the two on the next open.
    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'efa8cdeb8d15788a156ff9604fdd3cee')")
  }

  /**
   * Used by a destructive rebuild. It drops the eight entity tables, and SQLite drops each table's
   * indices along with it, so no DROP INDEX is needed. IF EXISTS skips a table that is already
   * missing without an error. room_master_table stays and is rewritten when the tables are created
   * again.
   */
  override suspend fun dropAllTables(connection: SQLiteConnection) {
    // The order of these drops does not matter because no table references another through a
    // foreign key.
    connection.execSQL("DROP TABLE IF EXISTS `call_history`")
    connection.execSQL("DROP TABLE IF EXISTS `chats`")
    connection.execSQL("DROP TABLE IF EXISTS `chat_messages`")
    connection.execSQL("DROP TABLE IF EXISTS `chat_reactions`")
    connection.execSQL("DROP TABLE IF EXISTS `contact`")
    connection.execSQL("DROP TABLE IF EXISTS `contact_avatar`")
    connection.execSQL("DROP TABLE IF EXISTS `contact_group`")
    connection.execSQL("DROP TABLE IF EXISTS `contact_group_member`")
  }

  /**
   * Runs once after createAllTables on a new file and adds nothing, so a new database starts with
   * every table empty.
   */
  override suspend fun onCreate(connection: SQLiteConnection) {
  }

  /**
   * Called on each open, after any creation or migration work. It hands the connection to the
   * database's invalidation tracker, which Room uses to notify observers when these tables change.
   */
  override suspend fun onOpen(connection: SQLiteConnection) {
    database.initInvalidationTracker(connection)
  }

  /**
   * Runs before any migration step and drops the triggers Room uses to keep FTS tables in sync, so
   * the migration statements run on tables without those triggers attached.
   */
  override suspend fun onPreMigrate(connection: SQLiteConnection) {
    dropFtsSyncTriggers(connection)
  }

  /**
   * Adds nothing after migrations; the migrated result is checked by onValidateSchema.
   */
  override suspend fun onPostMigrate(connection: SQLiteConnection) {
  }

  /**
   * For each of the eight tables in turn, builds the expected columns, foreign keys and indices,
   * reads the real table with read, and compares the two with equals. The first table that differs
   * ends the check with a false result and an Expected/Found message, which Room reports as a
   * failed validation; later tables are not examined. Only when all eight match does it return
   * true.
   */
  override suspend fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    // Keyed by column name, so insertion order has no effect on the map comparison. Each Column
    // records the declared type, the NOT NULL flag and the column's place in the primary key.
    val _columnsCallHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // primaryKeyPosition follows the pk field of SQLite's table_info: 0 means the column is not in
    // the key, and 1, 2 or 3 gives its place in the key. Here guid is 1 and every other column is
    // 0, matching PRIMARY KEY(`guid`).
    _columnsCallHistory.put("guid", TableInfo.Column(
        name = "guid",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 1,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // self_id has position 0 only in this table. If a migration made call_history key on (self_id,
    // guid), the live table would report 1 for self_id and 2 for guid, and this check would fail
    // until both expected values changed.
    _columnsCallHistory.put("self_id", TableInfo.Column(
        name = "self_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsCallHistory.put("conference_tag", TableInfo.Column(
        name = "conference_tag",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsCallHistory.put("name", TableInfo.Column(
        name = "name",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // notNull must mirror the DDL exactly. founder and founder_id are nullable there, so
    // rebuilding them as NOT NULL would make read report notNull true and the two TableInfo values
    // would differ.
    _columnsCallHistory.put("founder", TableInfo.Column(
        name = "founder",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsCallHistory.put("founder_id", TableInfo.Column(
        name = "founder_id",
        type = "INTEGER",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsCallHistory.put("members", TableInfo.Column(
        name = "members",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsCallHistory.put("started_at", TableInfo.Column(
        name = "started_at",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // started_at, ended_at and duration_sec are independent NOT NULL INTEGER columns. The schema
    // does not tie duration_sec to the other two, so keeping them consistent is left to whatever
    // writes the rows.
    _columnsCallHistory.put("ended_at", TableInfo.Column(
        name = "ended_at",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsCallHistory.put("duration_sec", TableInfo.Column(
        name = "duration_sec",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsCallHistory.put("direction", TableInfo.Column(
        name = "direction",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsCallHistory.put("updated_at", TableInfo.Column(
        name = "updated_at",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // call_history declares no foreign keys, so the live table must report none either. A
    // REFERENCES clause added by a migration would change the set that read returns and fail this
    // check.
    val _foreignKeysCallHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesCallHistory: MutableSet<TableInfo.Index> = mutableSetOf()
    // The unique flag, the column list and the ASC orders must all match what read finds. false
    // means the index was created without UNIQUE.
    _indicesCallHistory.add(TableInfo.Index("index_call_history_self_id_updated_at", false,
        listOf("self_id", "updated_at"), listOf("ASC", "ASC")))
    // Bundles the name, columns, foreign keys and indices. equals compares these parts with the
    // live table, and the string form of both feeds the failure message below.
    val _infoCallHistory: TableInfo = TableInfo("call_history", _columnsCallHistory,
        _foreignKeysCallHistory, _indicesCallHistory)
    val _existingCallHistory: TableInfo = read(connection, "call_history")
    // Returning here stops validation at call_history, so a mismatch in a later table is not
    // reported until this one passes.
    if (!_infoCallHistory.equals(_existingCallHistory)) {
      // trimMargin strips each line up to and including its leading '|'. The message then reads as
      // the table with its entity class, then Expected: with the expected TableInfo, then Found:
      // with the live one, each on its own line.
      return ValidationResult(false, """
          |call_history(ru.ralrenix.feature.conference.info.database.CallHistoryEntity).
          | Expected:
          |""".trimMargin() + _infoCallHistory + """
          |
          | Found:
          |""".trimMargin() + _existingCallHistory)
    }
    // Two-part key: self_id is position 1 and chat_key position 2, in the same order as PRIMARY
    // KEY(`self_id`, `chat_key`). Swapping them in the DDL would swap these numbers and fail the
    // check.
    val _columnsChats: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsChats.put("self_id", TableInfo.Column(
        name = "self_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 1,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("chat_key", TableInfo.Column(
        name = "chat_key",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 2,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("kind", TableInfo.Column(
        name = "kind",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("peer_id", TableInfo.Column(
        name = "peer_id",
        type = "INTEGER",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // conference_tag is nullable here but NOT NULL in call_history; each map follows its own
    // table's DDL.
    _columnsChats.put("conference_tag", TableInfo.Column(
        name = "conference_tag",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("title", TableInfo.Column(
        name = "title",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("avatar_url", TableInfo.Column(
        name = "avatar_url",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("last_message_guid", TableInfo.Column(
        name = "last_message_guid",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // Nullable even though it is the last column of the chats index; for such rows the index entry
    // holds NULL.
    _columnsChats.put("last_message_sort_dt", TableInfo.Column(
        name = "last_message_sort_dt",
        type = "INTEGER",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("last_message_preview", TableInfo.Column(
        name = "last_message_preview",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("unread_count", TableInfo.Column(
        name = "unread_count",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("read_watermark_dt", TableInfo.Column(
        name = "read_watermark_dt",
        type = "INTEGER",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("read_watermark_guid", TableInfo.Column(
        name = "read_watermark_guid",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("top_cursor_dt", TableInfo.Column(
        name = "top_cursor_dt",
        type = "INTEGER",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("top_cursor_guid", TableInfo.Column(
        name = "top_cursor_guid",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("has_history_gap", TableInfo.Column(
        name = "has_history_gap",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChats.put("muted", TableInfo.Column(
        name = "muted",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysChats: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesChats: MutableSet<TableInfo.Index> = mutableSetOf()
    // Three ASC entries, one per indexed column, in the same order as the column list.
    _indicesChats.add(TableInfo.Index("index_chats_self_id_unread_count_last_message_sort_dt",
        false, listOf("self_id", "unread_count", "last_message_sort_dt"), listOf("ASC", "ASC",
        "ASC")))
    val _infoChats: TableInfo = TableInfo("chats", _columnsChats, _foreignKeysChats, _indicesChats)
    val _existingChats: TableInfo = read(connection, "chats")
    // A chats mismatch is reported only after call_history has passed.
    if (!_infoChats.equals(_existingChats)) {
      return ValidationResult(false, """
          |chats(ru.ralrenix.feature.chats.database.ChatEntity).
          | Expected:
          |""".trimMargin() + _infoChats + """
          |
          | Found:
          |""".trimMargin() + _existingChats)
    }
    // Twenty columns, matching the CREATE TABLE one for one. A column present in the live table
    // but missing from this map, or the reverse, fails the check because the maps are compared
    // whole.
    val _columnsChatMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsChatMessages.put("self_id", TableInfo.Column(
        name = "self_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 1,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // guid is position 2 here, after self_id, whereas in call_history guid is the only key column
    // at position 1.
    _columnsChatMessages.put("guid", TableInfo.Column(
        name = "guid",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 2,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("chat_key", TableInfo.Column(
        name = "chat_key",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("author_id", TableInfo.Column(
        name = "author_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("author_name", TableInfo.Column(
        name = "author_name",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("type", TableInfo.Column(
        name = "type",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("delivery_status", TableInfo.Column(
        name = "delivery_status",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("is_edited", TableInfo.Column(
        name = "is_edited",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("sort_dt", TableInfo.Column(
        name = "sort_dt",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // dt and sort_dt are both NOT NULL, and each is indexed through its own index with self_id and
    // chat_key in front.
    _columnsChatMessages.put("dt", TableInfo.Column(
        name = "dt",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("server_seen", TableInfo.Column(
        name = "server_seen",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("body", TableInfo.Column(
        name = "body",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // All five reply_ columns are nullable independently; nothing in the schema forces them to be
    // set or cleared together.
    _columnsChatMessages.put("reply_guid", TableInfo.Column(
        name = "reply_guid",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("reply_author_id", TableInfo.Column(
        name = "reply_author_id",
        type = "INTEGER",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("reply_author_name", TableInfo.Column(
        name = "reply_author_name",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("reply_text", TableInfo.Column(
        name = "reply_text",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("reply_dt", TableInfo.Column(
        name = "reply_dt",
        type = "INTEGER",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("outbox_state", TableInfo.Column(
        name = "outbox_state",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // outbox_attempts is the only NOT NULL column among the three outbox_ columns.
    _columnsChatMessages.put("outbox_attempts", TableInfo.Column(
        name = "outbox_attempts",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatMessages.put("outbox_error", TableInfo.Column(
        name = "outbox_error",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysChatMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesChatMessages: MutableSet<TableInfo.Index> = mutableSetOf()
    // Four indices for this table. The live table must report the same four, each with the same
    // columns in the same order.
    _indicesChatMessages.add(TableInfo.Index("index_chat_messages_self_id_chat_key_sort_dt_guid",
        false, listOf("self_id", "chat_key", "sort_dt", "guid"), listOf("ASC", "ASC", "ASC",
        "ASC")))
    _indicesChatMessages.add(TableInfo.Index("index_chat_messages_self_id_chat_key_dt", false,
        listOf("self_id", "chat_key", "dt"), listOf("ASC", "ASC", "ASC")))
    _indicesChatMessages.add(TableInfo.Index("index_chat_messages_self_id_chat_key_delivery_status",
        false, listOf("self_id", "chat_key", "delivery_status"), listOf("ASC", "ASC", "ASC")))
    _indicesChatMessages.add(TableInfo.Index("index_chat_messages_self_id_outbox_state", false,
        listOf("self_id", "outbox_state"), listOf("ASC", "ASC")))
    val _infoChatMessages: TableInfo = TableInfo("chat_messages", _columnsChatMessages,
        _foreignKeysChatMessages, _indicesChatMessages)
    // Reached only after call_history and chats have passed, so on an earlier failure this table
    // is never inspected.
    val _existingChatMessages: TableInfo = read(connection, "chat_messages")
    if (!_infoChatMessages.equals(_existingChatMessages)) {
      return ValidationResult(false, """
          |chat_messages(ru.ralrenix.feature.chats.database.MessageEntity).
          | Expected:
          |""".trimMargin() + _infoChatMessages + """
          |
          | Found:
          |""".trimMargin() + _existingChatMessages)
    }
    // Key positions 1, 2 and 3 follow PRIMARY KEY(`self_id`, `message_guid`, `user_id`); chat_key,
    // emoji and dt are 0.
    val _columnsChatReactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsChatReactions.put("self_id", TableInfo.Column(
        name = "self_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 1,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatReactions.put("message_guid", TableInfo.Column(
        name = "message_guid",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 2,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatReactions.put("user_id", TableInfo.Column(
        name = "user_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 3,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatReactions.put("chat_key", TableInfo.Column(
        name = "chat_key",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatReactions.put("emoji", TableInfo.Column(
        name = "emoji",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsChatReactions.put("dt", TableInfo.Column(
        name = "dt",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysChatReactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesChatReactions: MutableSet<TableInfo.Index> = mutableSetOf()
    _indicesChatReactions.add(TableInfo.Index("index_chat_reactions_self_id_chat_key", false,
        listOf("self_id", "chat_key"), listOf("ASC", "ASC")))
    val _infoChatReactions: TableInfo = TableInfo("chat_reactions", _columnsChatReactions,
        _foreignKeysChatReactions, _indicesChatReactions)
    val _existingChatReactions: TableInfo = read(connection, "chat_reactions")
    if (!_infoChatReactions.equals(_existingChatReactions)) {
      return ValidationResult(false, """
          |chat_reactions(ru.ralrenix.feature.chats.database.MessageReactionEntity).
          | Expected:
          |""".trimMargin() + _infoChatReactions + """
          |
          | Found:
          |""".trimMargin() + _existingChatReactions)
    }
    // Seventeen columns, matching the contact DDL. The key is self_id at position 1 and id at
    // position 2.
    val _columnsContact: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsContact.put("self_id", TableInfo.Column(
        name = "self_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 1,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("id", TableInfo.Column(
        name = "id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 2,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("name", TableInfo.Column(
        name = "name",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("login", TableInfo.Column(
        name = "login",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("number", TableInfo.Column(
        name = "number",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("state", TableInfo.Column(
        name = "state",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("last_seen", TableInfo.Column(
        name = "last_seen",
        type = "INTEGER",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("position", TableInfo.Column(
        name = "position",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("phone", TableInfo.Column(
        name = "phone",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("email", TableInfo.Column(
        name = "email",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("bio", TableInfo.Column(
        name = "bio",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("birth_date", TableInfo.Column(
        name = "birth_date",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("gender", TableInfo.Column(
        name = "gender",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContact.put("digital_footprint", TableInfo.Column(
        name = "digital_footprint",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // grants is nullable here, while contact_group.grants further down is NOT NULL, so each
    // table's expectation must follow its own DDL.
    _columnsContact.put("grants", TableInfo.Column(
        name = "grants",
        type = "INTEGER",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // is_self is NOT NULL, so every contact row carries an explicit value for it.
    _columnsContact.put("is_self", TableInfo.Column(
        name = "is_self",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // sort_key is NOT NULL and indexed with self_id, so every contact has an index entry with a
    // non-null key value to order by.
    _columnsContact.put("sort_key", TableInfo.Column(
        name = "sort_key",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysContact: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesContact: MutableSet<TableInfo.Index> = mutableSetOf()
    _indicesContact.add(TableInfo.Index("index_contact_self_id_sort_key", false,
        listOf("self_id", "sort_key"), listOf("ASC", "ASC")))
    val _infoContact: TableInfo = TableInfo("contact", _columnsContact, _foreignKeysContact,
        _indicesContact)
    val _existingContact: TableInfo = read(connection, "contact")
    if (!_infoContact.equals(_existingContact)) {
      return ValidationResult(false, """
          |contact(ru.ralrenix.feature.contacts.database.ContactEntity).
          | Expected:
          |""".trimMargin() + _infoContact + """
          |
          | Found:
          |""".trimMargin() + _existingContact)
    }
    val _columnsContactAvatar: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsContactAvatar.put("self_id", TableInfo.Column(
        name = "self_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 1,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContactAvatar.put("contact_id", TableInfo.Column(
        name = "contact_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 2,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // BLOB without NOT NULL, so a row may hold NULL in bytes.
    _columnsContactAvatar.put("bytes", TableInfo.Column(
        name = "bytes",
        type = "BLOB",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContactAvatar.put("hash", TableInfo.Column(
        name = "hash",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysContactAvatar: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    // The expected index set is empty, matching the DDL; lookups on this table go through the
    // (self_id, contact_id) primary key.
    val _indicesContactAvatar: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoContactAvatar: TableInfo = TableInfo("contact_avatar", _columnsContactAvatar,
        _foreignKeysContactAvatar, _indicesContactAvatar)
    val _existingContactAvatar: TableInfo = read(connection, "contact_avatar")
    if (!_infoContactAvatar.equals(_existingContactAvatar)) {
      return ValidationResult(false, """
          |contact_avatar(ru.ralrenix.feature.contacts.database.ContactAvatarEntity).
          | Expected:
          |""".trimMargin() + _infoContactAvatar + """
          |
          | Found:
          |""".trimMargin() + _existingContactAvatar)
    }
    val _columnsContactGroup: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsContactGroup.put("self_id", TableInfo.Column(
        name = "self_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 1,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContactGroup.put("id", TableInfo.Column(
        name = "id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 2,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // Nullable with no foreign key expected, so the check accepts any value or NULL here.
    _columnsContactGroup.put("parent_id", TableInfo.Column(
        name = "parent_id",
        type = "INTEGER",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContactGroup.put("name", TableInfo.Column(
        name = "name",
        type = "TEXT",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContactGroup.put("tag", TableInfo.Column(
        name = "tag",
        type = "TEXT",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContactGroup.put("owner_id", TableInfo.Column(
        name = "owner_id",
        type = "INTEGER",
        notNull = false,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContactGroup.put("grants", TableInfo.Column(
        name = "grants",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // level is a NOT NULL INTEGER stored beside parent_id; the schema does not derive one from the
    // other.
    _columnsContactGroup.put("level", TableInfo.Column(
        name = "level",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 0,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysContactGroup: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    // Empty, as the DDL creates no index on contact_group.
    val _indicesContactGroup: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoContactGroup: TableInfo = TableInfo("contact_group", _columnsContactGroup,
        _foreignKeysContactGroup, _indicesContactGroup)
    // A contact_group mismatch is reported only after the six tables before it have matched.
    val _existingContactGroup: TableInfo = read(connection, "contact_group")
    if (!_infoContactGroup.equals(_existingContactGroup)) {
      return ValidationResult(false, """
          |contact_group(ru.ralrenix.feature.contacts.database.ContactGroupEntity).
          | Expected:
          |""".trimMargin() + _infoContactGroup + """
          |
          | Found:
          |""".trimMargin() + _existingContactGroup)
    }
    // All three columns are in the key, at positions 1, 2 and 3, so the table holds nothing beyond
    // membership triples.
    val _columnsContactGroupMember: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsContactGroupMember.put("self_id", TableInfo.Column(
        name = "self_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 1,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContactGroupMember.put("group_id", TableInfo.Column(
        name = "group_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 2,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsContactGroupMember.put("contact_id", TableInfo.Column(
        name = "contact_id",
        type = "INTEGER",
        notNull = true,
        primaryKeyPosition = 3,
        defaultValue = null,
        createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysContactGroupMember: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesContactGroupMember: MutableSet<TableInfo.Index> = mutableSetOf()
    // The only expected index here is the reverse lookup by (self_id, contact_id); the primary key
    // is not listed in this set.
    _indicesContactGroupMember.add(TableInfo.Index("index_contact_group_member_self_id_contact_id",
        false, listOf("self_id", "contact_id"), listOf("ASC", "ASC")))
    val _infoContactGroupMember: TableInfo = TableInfo("contact_group_member",
        _columnsContactGroupMember, _foreignKeysContactGroupMember, _indicesContactGroupMember)
    val _existingContactGroupMember: TableInfo = read(connection, "contact_group_member")
    // The last table checked. Its failure message is reached only when the seven tables before it
    // matched.
    if (!_infoContactGroupMember.equals(_existingContactGroupMember)) {
      return ValidationResult(false, """
          |contact_group_member(ru.ralrenix.feature.contacts.database.ContactGroupMemberEntity).
          | Expected:
          |""".trimMargin() + _infoContactGroupMember + """
          |
          | Found:
          |""".trimMargin() + _existingContactGroupMember)
    }
    // Reached only after all eight tables compared equal; the null message means there is nothing
    // to report.
    return ValidationResult(true, null)
  }
}
