/*
 * Lists the kinds a group header can be; rows default to Department.
 */
package ru.ralrenix.feature.contacts.impl.presentation.tree

enum class GroupKind { Department, Personal, NoGroup }
