/*
 * Maps a ContactGroupMemberEntity onto an insert into contact_group_member, binding selfId,
 * groupId and contactId to the three placeholders in order.
 */
package ru.ralrenix.feature.contacts.database

import androidx.room3.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class ContactGroupMemberInsertAdapter : EntityInsertAdapter<ContactGroupMemberEntity>() {
    /**
     * OR REPLACE lets a membership whose key already exists replace that row instead of failing.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `contact_group_member` (`self_id`,`group_id`,`contact_id`) VALUES (?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: ContactGroupMemberEntity) {
        statement.bindLong(1, entity.selfId)
        statement.bindLong(2, entity.groupId)
        statement.bindLong(3, entity.contactId)
    }
}
