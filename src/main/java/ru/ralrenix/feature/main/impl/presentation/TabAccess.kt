/*
 * Derives which main tabs are shown from a bit mask of grants, where only Recordings is gated and
 * every other tab always appears.
 */
package ru.ralrenix.feature.main.impl.presentation

import ru.ralrenix.feature.main.api.MainTab

/**
 * [visibleTabs] — вкладки, которые показываются по маске грантов.
 */
fun visibleTabs(grants: Long): List<MainTab> = MainTab.entries.filter { tab ->
    when (tab) {
        MainTab.Recordings -> canUseRecordings(grants)
        else -> true
    }
}

/**
 * True if any of the three grant bits is set; for example, grants = 1L shl 21 gives true and 0
 * gives false.
 */
fun canUseRecordings(grants: Long): Boolean =
    hasBit(grants, GRANT_RECORDINGS_ACCESS) ||
        hasBit(grants, GRANT_PLATFORM_ADMIN) ||
        hasBit(grants, GRANT_PLATFORM_OWNER)

private fun hasBit(mask: Long, bit: Int): Boolean = mask and (1L shl bit) != 0L

// Битовые позиции грантов в маске.
private const val GRANT_PLATFORM_OWNER = 20
private const val GRANT_PLATFORM_ADMIN = 21
private const val GRANT_RECORDINGS_ACCESS = 23
