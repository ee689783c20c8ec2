/*
 * Names five private-group error kinds: two empty inputs, duplicate tag, refusal, general failure.
 */
package ru.ralrenix.feature.contacts.impl.presentation

enum class PrivateGroupError { EmptyName, EmptyTag, DuplicateTag, NotAllowed, Failed }
