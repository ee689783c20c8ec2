/*
 * Carries the main tab whose feature screen should be opened.
 */
package ru.ralrenix.feature.main.impl.presentation

import ru.ralrenix.feature.main.api.MainTab

sealed interface MainAction {
    data class OpenFeatureScreenByTab(val tab: MainTab) : MainAction
}
