/*
 * Maps a ContactAvatarEntity onto a four-placeholder insert into contact_avatar, binding each
 * field by position.
 */
package ru.ralrenix.feature.contacts.database

import androidx.room3.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class ContactAvatarInsertAdapter : EntityInsertAdapter<ContactAvatarEntity>() {
    /**
     * OR REPLACE makes a row that clashes with an existing key replace it instead of failing.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `contact_avatar` (`self_id`,`contact_id`,`bytes`,`hash`) VALUES (?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: ContactAvatarEntity) {
        statement.bindLong(1, entity.selfId)
        statement.bindLong(2, entity.contactId)
        val _tmpbytes: ByteArray? = entity.bytes
        // bytes and hash are nullable, so each is bound as SQL NULL when absent.
        if (_tmpbytes == null) {
            statement.bindNull(3)
        } else {
            statement.bindBlob(3, _tmpbytes)
        }
        val _tmphash: String? = entity.hash
        if (_tmphash == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmphash)
        }
    }
}
