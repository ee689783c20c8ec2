/*
 * User event carrying the main tab that was tapped.
 */
package ru.ralrenix.feature.main.impl.presentation

import ru.ralrenix.feature.main.api.MainTab

sealed interface MainIntent {
    data class OnTabClick(val tab: MainTab) : MainIntent
}
