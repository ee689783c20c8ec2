/*
 * Maps a ContactGroupEntity onto an eight-placeholder insert into contact_group, and bind fills
 * the placeholders in the same order as the column list.
 */
package ru.ralrenix.feature.contacts.database

import androidx.room3.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class ContactGroupInsertAdapter : EntityInsertAdapter<ContactGroupEntity>() {
    /**
     * Under OR REPLACE, a group with the same key as an existing row replaces that row.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `contact_group` (`self_id`,`id`,`parent_id`,`name`,`tag`,`owner_id`,`grants`,`level`) VALUES (?,?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: ContactGroupEntity) {
        statement.bindLong(1, entity.selfId)
        statement.bindLong(2, entity.id)
        // parentId, tag and ownerId may be null and are then bound as SQL NULL, while name, grants
        // and level are always bound.
        val _tmpparentId: Long? = entity.parentId
        if (_tmpparentId == null) {
            statement.bindNull(3)
        } else {
            statement.bindLong(3, _tmpparentId)
        }
        statement.bindText(4, entity.name)
        val _tmptag: String? = entity.tag
        if (_tmptag == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmptag)
        }
        val _tmpownerId: Long? = entity.ownerId
        if (_tmpownerId == null) {
            statement.bindNull(6)
        } else {
            statement.bindLong(6, _tmpownerId)
        }
        // grants is a non-null Int here, unlike the nullable Int grants on contacts.
        statement.bindLong(7, entity.grants.toLong())
        // level is an Int widened to Long, since integer binding takes a Long.
        statement.bindLong(8, entity.level.toLong())
    }
}
