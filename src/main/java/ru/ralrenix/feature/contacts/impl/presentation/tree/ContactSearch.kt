/*
 * Runs a case-insensitive substring search over contact fields; the query must already be folded,
 * while each contact field is folded on every check.
 */
package ru.ralrenix.feature.contacts.impl.presentation.tree

import ru.ralrenix.feature.contacts.api.model.Contact

// Lowercases the text and treats 'ё' as 'е' so both spellings match.
fun foldForSearch(text: String): String {
    val lower = text.lowercase()
    return if ('ё' in lower) lower.replace('ё', 'е') else lower
}

fun matchesQuery(contact: Contact, foldedQuery: String): Boolean {
    // An empty query matches every contact.
    if (foldedQuery.isEmpty()) return true
    if (foldForSearch(contact.name).contains(foldedQuery)) return true
    if (foldForSearch(contact.login).contains(foldedQuery)) return true
    // A contact without a number fails once its name and login both miss.
    val number = contact.number ?: return false
    return foldForSearch(number).contains(foldedQuery)
}
