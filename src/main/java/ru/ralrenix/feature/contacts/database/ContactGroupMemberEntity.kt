/*
 * Links one contact to one group, both keyed under the same selfId.
 */
package ru.ralrenix.feature.contacts.database

data class ContactGroupMemberEntity(
    val selfId: Long,
    val groupId: Long,
    val contactId: Long
)
