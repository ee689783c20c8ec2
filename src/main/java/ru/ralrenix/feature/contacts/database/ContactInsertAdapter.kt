/*
 * Maps a ContactEntity onto a seventeen-placeholder insert into the contact table. bind walks the
 * entity field by field in the same order as the column list in createQuery, so index n always
 * fills the nth column. Adding or reordering a column means changing both together.
 */
package ru.ralrenix.feature.contacts.database

import androidx.room3.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class ContactInsertAdapter : EntityInsertAdapter<ContactEntity>() {
    /**
     * OR REPLACE means inserting a contact whose key already exists overwrites that row rather
     * than raising a constraint error.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `contact` (`self_id`,`id`,`name`,`login`,`number`,`state`,`last_seen`,`position`,`phone`,`email`,`bio`,`birth_date`,`gender`,`digital_footprint`,`grants`,`is_self`,`sort_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: ContactEntity) {
        statement.bindLong(1, entity.selfId)
        statement.bindLong(2, entity.id)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.login)
        // Nullable text fields such as number are bound as SQL NULL when absent.
        val _tmpnumber: String? = entity.number
        if (_tmpnumber == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpnumber)
        }
        // state is an Int widened to Long, since integer binding takes a Long.
        statement.bindLong(6, entity.state.toLong())
        val _tmplastSeen: Long? = entity.lastSeen
        if (_tmplastSeen == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, _tmplastSeen)
        }
        val _tmpposition: String? = entity.position
        if (_tmpposition == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpposition)
        }
        val _tmpphone: String? = entity.phone
        if (_tmpphone == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpphone)
        }
        val _tmpemail: String? = entity.email
        if (_tmpemail == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpemail)
        }
        val _tmpbio: String? = entity.bio
        if (_tmpbio == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpbio)
        }
        val _tmpbirthDate: String? = entity.birthDate
        if (_tmpbirthDate == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, _tmpbirthDate)
        }
        val _tmpgender: String? = entity.gender
        if (_tmpgender == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, _tmpgender)
        }
        val _tmpdigitalFootprint: String? = entity.digitalFootprint
        if (_tmpdigitalFootprint == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, _tmpdigitalFootprint)
        }
        // grants is nullable here, so a missing value becomes NULL rather than 0.
        val _tmpgrants: Int? = entity.grants
        if (_tmpgrants == null) {
            statement.bindNull(15)
        } else {
            statement.bindLong(15, _tmpgrants.toLong())
        }
        // isSelf is stored as an integer, with true becoming 1 and false 0.
        val _tmp: Int = if (entity.isSelf) 1 else 0
        statement.bindLong(16, _tmp.toLong())
        // sortKey is non-null and is bound as text unconditionally.
        statement.bindText(17, entity.sortKey)
    }
}
