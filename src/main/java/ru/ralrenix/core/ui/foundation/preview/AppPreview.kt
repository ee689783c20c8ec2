package ru.ralrenix.core.ui.foundation.preview

/** Аннотация-маркер превью. */
annotation class AppPreview
