package ru.ralrenix.core.ui.widget.button

/** Visual style of [AppButton]; colours come from [ButtonTokens]. */
public enum class AppButtonStyle { Primary, Secondary, Outline, Ghost, Danger }
