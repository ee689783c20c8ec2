/*
 * Derives display and sort strings from a contact name: a short form of at most two words, and a
 * key that orders names by group digit, then by folded text.
 */
package ru.ralrenix.feature.contacts.impl.presentation.tree

fun shortNameOf(name: String): String {
    val words = name.split(' ').filter { it.isNotBlank() }
    // Names of up to two words keep their own inner spacing; longer ones become their first two
    // words, so "Анна Мария Петрова" gives "Анна Мария".
    return if (words.size <= 2) name.trim() else words.take(2).joinToString(" ")
}

// Names starting with a Cyrillic letter sort before all others.
fun sortKeyOf(name: String): String {
    val folded = foldForSearch(name.trim())
    val first = folded.firstOrNull()
    val isCyrillic = first != null && first.code in 1072..1103
    val group = if (isCyrillic) "1" else "2"
    return group + folded
}
