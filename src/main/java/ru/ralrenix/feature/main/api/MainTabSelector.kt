/*
 * Contract for requesting a tab switch, with no result returned.
 */
package ru.ralrenix.feature.main.api

interface MainTabSelector {
    fun select(tab: MainTab)
}
