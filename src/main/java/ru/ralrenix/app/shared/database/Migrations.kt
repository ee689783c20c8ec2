/*
 * Holds the Room schema migrations from version 1 up to 6, one Migration object per step, each
 * running SQL on the connection it is given. Most steps only create tables and indexes or add
 * columns. The 3→4 step also moves data: it reads every old contact_avatar row into memory, turns
 * the data-URL text into raw bytes with decodeDataUrl, writes the rows to a new table, then drops
 * the old table and renames the new one in its place. The private constants give the column
 * positions that 3→4 reads and the parameter positions it binds.
 */
package ru.ralrenix.app.shared.database

import androidx.room3.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.io.encoding.Base64

/**
 * Bind positions start at 1, as SQLite statement parameters do, and must follow the column order
 * of the INSERT in MIGRATION_3_4.
 */
private const val BIND_SELF_ID = 1
private const val BIND_CONTACT_ID = 2
private const val BIND_BYTES = 3
private const val BIND_HASH = 4
/**
 * Read positions start at 0 and must follow the column order of the SELECT in MIGRATION_3_4.
 */
private const val READ_SELF_ID = 0
private const val READ_CONTACT_ID = 1
private const val READ_DATA = 2
private const val READ_HASH = 3

/**
 * Явные миграции схемы базы.
 *
 * 3 → 4 конвертирует `contact_avatar.data` (data-URL-строка) в `bytes` (BLOB).
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    // Every primary key starts with self_id, so the same chat_key or guid can exist once under
    // each self_id. IF NOT EXISTS keeps a create from failing when the table or index is already
    // there.
    override suspend fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `chats` (
                `self_id` INTEGER NOT NULL,
                `chat_key` TEXT NOT NULL,
                `kind` TEXT NOT NULL,
                `peer_id` INTEGER,
                `conference_tag` TEXT,
                `title` TEXT NOT NULL,
                `avatar_url` TEXT,
                `last_message_guid` TEXT,
                `last_message_sort_dt` INTEGER,
                `last_message_preview` TEXT,
                `unread_count` INTEGER NOT NULL,
                `read_watermark_dt` INTEGER,
                `read_watermark_guid` TEXT,
                `top_cursor_dt` INTEGER,
                `top_cursor_guid` TEXT,
                `has_history_gap` INTEGER NOT NULL,
                `muted` INTEGER NOT NULL,
                PRIMARY KEY(`self_id`, `chat_key`)
            )
            """.trimIndent(),
        )
        // Because of the column order, a lookup that fixes self_id and unread_count can read rows
        // already sorted by last_message_sort_dt.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_chats_self_id_unread_count_last_message_sort_dt` " +
                "ON `chats` (`self_id`, `unread_count`, `last_message_sort_dt`)",
        )

        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `chat_messages` (
                `self_id` INTEGER NOT NULL,
                `guid` TEXT NOT NULL,
                `chat_key` TEXT NOT NULL,
                `author_id` INTEGER NOT NULL,
                `author_name` TEXT NOT NULL,
                `type` INTEGER NOT NULL,
                `delivery_status` TEXT NOT NULL,
                `is_edited` INTEGER NOT NULL,
                `sort_dt` INTEGER NOT NULL,
                `dt` INTEGER NOT NULL,
                `server_seen` INTEGER NOT NULL,
                `body` TEXT NOT NULL,
                `outbox_state` TEXT,
                `outbox_attempts` INTEGER NOT NULL,
                `outbox_error` TEXT,
                PRIMARY KEY(`self_id`, `guid`)
            )
            """.trimIndent(),
        )
        // Within one self_id and chat_key, rows are sorted by sort_dt, and guid settles the order
        // when two messages share the same sort_dt.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_chat_messages_self_id_chat_key_sort_dt_guid` " +
                "ON `chat_messages` (`self_id`, `chat_key`, `sort_dt`, `guid`)",
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_chat_messages_self_id_chat_key_dt` " +
                "ON `chat_messages` (`self_id`, `chat_key`, `dt`)",
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_chat_messages_self_id_chat_key_delivery_status` " +
                "ON `chat_messages` (`self_id`, `chat_key`, `delivery_status`)",
        )
        // Makes it quick to find a self_id's messages by outbox_state without scanning every chat.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_chat_messages_self_id_outbox_state` " +
                "ON `chat_messages` (`self_id`, `outbox_state`)",
        )
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    // This contact_avatar table keeps data as TEXT, and MIGRATION_3_4 rebuilds it with a BLOB
    // column.
    override suspend fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `contact` (
                `self_id` INTEGER NOT NULL,
                `id` INTEGER NOT NULL,
                `name` TEXT NOT NULL,
                `login` TEXT NOT NULL,
                `number` TEXT,
                `state` INTEGER NOT NULL,
                `last_seen` INTEGER,
                `position` TEXT,
                `phone` TEXT,
                `email` TEXT,
                `bio` TEXT,
                `birth_date` TEXT,
                `gender` TEXT,
                `digital_footprint` TEXT,
                `grants` INTEGER,
                `is_self` INTEGER NOT NULL,
                `sort_key` TEXT NOT NULL,
                PRIMARY KEY(`self_id`, `id`)
            )
            """.trimIndent(),
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_contact_self_id_sort_key` " +
                "ON `contact` (`self_id`, `sort_key`)",
        )

        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `contact_avatar` (
                `self_id` INTEGER NOT NULL,
                `contact_id` INTEGER NOT NULL,
                `data` TEXT,
                `hash` TEXT,
                PRIMARY KEY(`self_id`, `contact_id`)
            )
            """.trimIndent(),
        )

        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `contact_group` (
                `self_id` INTEGER NOT NULL,
                `id` INTEGER NOT NULL,
                `parent_id` INTEGER,
                `name` TEXT NOT NULL,
                `tag` TEXT,
                `owner_id` INTEGER,
                `grants` INTEGER NOT NULL,
                `level` INTEGER NOT NULL,
                PRIMARY KEY(`self_id`, `id`)
            )
            """.trimIndent(),
        )

        // The three-column key stops a contact from being added to the same group twice under one
        // self_id. The index at 164 covers the reverse lookup, from a contact to its groups.
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `contact_group_member` (
                `self_id` INTEGER NOT NULL,
                `group_id` INTEGER NOT NULL,
                `contact_id` INTEGER NOT NULL,
                PRIMARY KEY(`self_id`, `group_id`, `contact_id`)
            )
            """.trimIndent(),
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_contact_group_member_self_id_contact_id` " +
                "ON `contact_group_member` (`self_id`, `contact_id`)",
        )
    }
}

/** 3→4: `contact_avatar.data` (data-URL) переносится в `bytes` (BLOB). */
val MIGRATION_3_4 = object : Migration(3, 4) {
    // A column's type cannot be changed in place in SQLite, so the table is copied into
    // contact_avatar_new and then swapped in for the old one.
    override suspend fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `contact_avatar_new` (
                `self_id` INTEGER NOT NULL,
                `contact_id` INTEGER NOT NULL,
                `bytes` BLOB,
                `hash` TEXT,
                PRIMARY KEY(`self_id`, `contact_id`)
            )
            """.trimIndent(),
        )

        // Переносим построчно: data-URL декодируется здесь, в Kotlin.
        val rows = mutableListOf<StoredAvatar>()
        // All rows are collected before the INSERT is prepared, so the whole old table is held in
        // memory during this step. A NULL in data or hash stays a Kotlin null.
        connection.prepare("SELECT self_id, contact_id, data, hash FROM contact_avatar").use { stmt ->
            while (stmt.step()) {
                rows += StoredAvatar(
                    selfId = stmt.getLong(READ_SELF_ID),
                    contactId = stmt.getLong(READ_CONTACT_ID),
                    data = if (stmt.isNull(READ_DATA)) null else stmt.getText(READ_DATA),
                    hash = if (stmt.isNull(READ_HASH)) null else stmt.getText(READ_HASH),
                )
            }
        }
        connection.prepare(
            "INSERT INTO `contact_avatar_new` (`self_id`, `contact_id`, `bytes`, `hash`) " +
                "VALUES (?, ?, ?, ?)",
        ).use { stmt ->
            for (row in rows) {
                val bytes = row.data?.let(::decodeDataUrl)
                // Если data-URL не разобран как валидный base64 — отбрасываем и его хэш.
                val keepRow = !(row.data != null && bytes == null)
                stmt.bindLong(BIND_SELF_ID, row.selfId)
                stmt.bindLong(BIND_CONTACT_ID, row.contactId)
                if (bytes != null) stmt.bindBlob(BIND_BYTES, bytes) else stmt.bindNull(BIND_BYTES)
                // Clearing the hash with the bytes means a row never ends up with a hash but no
                // bytes because its data could not be decoded.
                val hashKept = if (keepRow) row.hash else null
                if (hashKept != null) stmt.bindText(BIND_HASH, hashKept) else stmt.bindNull(BIND_HASH)
                // step runs the insert, and reset lets the same prepared statement be used for the
                // next row. All four parameters are bound again on every pass, so nothing carries
                // over from the previous row.
                stmt.step()
                stmt.reset()
            }
        }

        // The drop comes only after every row has been copied. The rename then gives the new table
        // the name the entity expects.
        connection.execSQL("DROP TABLE `contact_avatar`")
        connection.execSQL("ALTER TABLE `contact_avatar_new` RENAME TO `contact_avatar`")
    }
}

/** 4→5: таблица реакций `chat_reactions` и её индекс. */
val MIGRATION_4_5 = object : Migration(4, 5) {
    // The primary key allows one reaction row per user for each message under a self_id.
    override suspend fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `chat_reactions` (
                `self_id` INTEGER NOT NULL,
                `message_guid` TEXT NOT NULL,
                `user_id` INTEGER NOT NULL,
                `chat_key` TEXT NOT NULL,
                `emoji` TEXT NOT NULL,
                `dt` INTEGER NOT NULL,
                PRIMARY KEY(`self_id`, `message_guid`, `user_id`)
            )
            """.trimIndent(),
        )
        // Lets all reactions in one chat be fetched without going through message guids.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_chat_reactions_self_id_chat_key` " +
                "ON `chat_reactions` (`self_id`, `chat_key`)",
        )
    }
}

/** 5→6: поля цитаты ответа в `chat_messages`. */
val MIGRATION_5_6 = object : Migration(5, 6) {
    // New columns are nullable and have no default, so every existing message gets NULL reply
    // fields.
    override suspend fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `chat_messages` ADD COLUMN `reply_guid` TEXT")
        connection.execSQL("ALTER TABLE `chat_messages` ADD COLUMN `reply_author_id` INTEGER")
        connection.execSQL("ALTER TABLE `chat_messages` ADD COLUMN `reply_author_name` TEXT")
        connection.execSQL("ALTER TABLE `chat_messages` ADD COLUMN `reply_text` TEXT")
        connection.execSQL("ALTER TABLE `chat_messages` ADD COLUMN `reply_dt` INTEGER")
    }
}

/**
 * Разбирается только data-URL (`data:…;base64,…`); любая другая форма
 * или невалидный base64 даёт null.
 */
private fun decodeDataUrl(value: String): ByteArray? {
    // Only the first comma matters. For "data:image/png;base64,QUJD" the comma is at 21, the
    // prefix "data:image/png;base64" ends with ";base64", and decoding starts at 22.
    // "data:text/plain,hi" fails the suffix check and returns null.
    val comma = value.indexOf(',')
    if (comma < 0 || !value.startsWith("data:") || !value.substring(0, comma).endsWith(";base64")) {
        return null
    }
    // A decode error on malformed base64 is caught by runCatching and comes back as null, which
    // the caller then treats as an undecodable avatar.
    return runCatching { Base64.Default.decode(value, startIndex = comma + 1) }.getOrNull()
}

/** Строка старой таблицы `contact_avatar`, читаемая при миграции 3→4. */
private data class StoredAvatar(
    val selfId: Long,
    val contactId: Long,
    val data: String?,
    val hash: String?,
)
