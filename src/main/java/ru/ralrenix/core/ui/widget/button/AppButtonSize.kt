package ru.ralrenix.core.ui.widget.button

/** Button size; sets the height, horizontal padding and label style of [AppButton]. */
public enum class AppButtonSize { Sm, Md, Lg }
