/*
 * Renders the profile's settings header with a theme row, plus a sheet for choosing a `ThemeMode`.
 * The row shows the current mode and hands taps to the caller's `onClick`, so showing `ThemeSheet`
 * is up to the caller. Both the row subtitle and the sheet rows get their text from the private
 * `label` extension, so each mode reads the same in both places.
 */
package ru.ralrenix.feature.profile.impl.presentation.widget

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.chevronRight
import ru.ralrenix.core.ui.resources.settings
import ru.ralrenix.core.ui.widget.list.AppListRow
import ru.ralrenix.core.ui.widget.list.AppListRowIcon
import ru.ralrenix.core.ui.widget.list.AppSectionHeader
import ru.ralrenix.core.ui.widget.sheet.AppSheet
import ru.ralrenix.core.ui.widget.sheet.AppSheetRow
import ru.ralrenix.feature.profile.api.ThemeMode
import ru.ralrenix.feature.profile.impl.presentation.ProfileTestTags
import ralrenix.feature.profile.impl.generated.resources.Res
import ralrenix.feature.profile.impl.generated.resources.profile_section_settings
import ralrenix.feature.profile.impl.generated.resources.profile_theme
import ralrenix.feature.profile.impl.generated.resources.profile_theme_dark
import ralrenix.feature.profile.impl.generated.resources.profile_theme_light
import ralrenix.feature.profile.impl.generated.resources.profile_theme_system

/**
 * Shows a section header and one tappable row; its subtitle is the current mode's label, so
 * passing `ThemeMode.Dark` shows the dark-theme string.
 */
@Composable
internal fun ThemeSettingSection(
    theme: ThemeMode,
    onClick: () -> Unit,
) {
    AppSectionHeader(
        title = stringResource(Res.string.profile_section_settings),
        modifier = Modifier.padding(vertical = AppSpace.s1),
    )
    AppListRow(
        modifier = Modifier.testTag("profile_theme"),
        title = stringResource(Res.string.profile_theme),
        subtitle = stringResource(theme.label),
        subtitleModifier = Modifier.testTag("profile_theme_value"),
        leading = { AppListRowIcon(icon = AppCoreIcons.settings) },
        trailing = { AppListRowIcon(icon = AppCoreIcons.chevronRight) },
        onClick = onClick,
    )
}

/** Sheet listing every `ThemeMode`; a pick is passed to [onPick] through the sheet's commit. */
@Composable
internal fun ThemeSheet(
    selected: ThemeMode,
    onPick: (ThemeMode) -> Unit,
    onDismiss: () -> Unit,
) {
    AppSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("profile_theme_sheet"),
        title = stringResource(Res.string.profile_theme),
    ) { commit ->
        for (mode in ThemeMode.entries) {
            // One row per enum entry, in declaration order.
            AppSheetRow(
                modifier = Modifier.testTag(ProfileTestTags.themeOption(mode)),
                label = stringResource(mode.label),
                selected = mode == selected,
                onClick = remember(commit, onPick, mode) { { commit { onPick(mode) } } },
            )
        }
    }
}

/**
 * The `when` has no `else` branch, so adding a `ThemeMode` entry won't compile until that entry
 * gets a label here.
 */
private val ThemeMode.label: StringResource
    get() = when (this) {
        ThemeMode.System -> Res.string.profile_theme_system
        ThemeMode.Light -> Res.string.profile_theme_light
        ThemeMode.Dark -> Res.string.profile_theme_dark
    }

/**
 * The preview shows the section with the System mode and a click handler that does nothing.
 */
@AppPreview
@Composable
private fun ThemeSettingSectionPreview() {
    AppPreview {
        ThemeSettingSection(theme = ThemeMode.System, onClick = {})
    }
}
