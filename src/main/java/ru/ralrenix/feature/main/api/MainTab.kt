/*
 * The five tabs that a route can open on or a selector can switch to.
 */
package ru.ralrenix.feature.main.api

enum class MainTab {
    Chats,
    Meetings,
    Contacts,
    Recordings,
    Profile,
}
