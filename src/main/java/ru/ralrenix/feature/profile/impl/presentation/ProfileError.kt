package ru.ralrenix.feature.profile.impl.presentation

/** Error categories shown to the user. */
enum class ProfileError { EmptyName, NameTaken, Denied, PictureUnreadable, NotSent }
