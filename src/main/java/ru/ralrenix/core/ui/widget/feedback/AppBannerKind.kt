/*
 * Names three kinds of app banner: Info, Warning and Offline.
 */
package ru.ralrenix.core.ui.widget.feedback

enum class AppBannerKind { Info, Warning, Offline }
