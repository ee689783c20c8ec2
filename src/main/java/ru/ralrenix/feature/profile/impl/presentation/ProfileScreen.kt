/*
 * Draws the profile and settings screen from a ProfileState. Almost every user action goes back
 * out as a ProfileIntent through onIntent, so the caller owns all state changes. Photo picking is
 * the one exception and uses its own onPickPhoto callback. ProfileScreen shows either the edit
 * form or the overview, depending on state.isEditing. It overlays the theme sheet and the sign-out
 * dialog while their state flags are set. ProfileAvatar shows a locally picked photo decoded from
 * bytes, and falls back to AppAvatar when there is none or it cannot be decoded.
 */
package ru.ralrenix.feature.profile.impl.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.common.serverDisplayName
import ru.ralrenix.core.ui.foundation.LocalAppChromeInsets
import ru.ralrenix.core.ui.foundation.appTopInsetsPadding
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.bug
import ru.ralrenix.core.ui.resources.chevronRight
import ru.ralrenix.core.ui.resources.info
import ru.ralrenix.core.ui.resources.pencil
import ru.ralrenix.core.ui.resources.server
import ru.ralrenix.core.ui.resources.signOut
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize
import ru.ralrenix.core.ui.widget.bar.AppTopBar
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ru.ralrenix.core.ui.widget.button.AppIconButtonStyle
import ru.ralrenix.core.ui.widget.dialog.AppDialog
import ru.ralrenix.core.ui.widget.feedback.AppInlineError
import ru.ralrenix.core.ui.widget.list.AppListRow
import ru.ralrenix.core.ui.widget.list.AppSectionHeader
import ru.ralrenix.feature.profile.api.ThemeMode
import ru.ralrenix.feature.profile.impl.presentation.widget.ProfileEditCard
import ru.ralrenix.feature.profile.impl.presentation.widget.ThemeSettingSection
import ru.ralrenix.feature.profile.impl.presentation.widget.ThemeSheet

import ralrenix.feature.profile.impl.generated.resources.Res
import ralrenix.feature.profile.impl.generated.resources.profile_cancel
import ralrenix.feature.profile.impl.generated.resources.profile_edit
import ralrenix.feature.profile.impl.generated.resources.profile_edit_title
import ralrenix.feature.profile.impl.generated.resources.profile_section_about
import ralrenix.feature.profile.impl.generated.resources.profile_send_log
import ralrenix.feature.profile.impl.generated.resources.profile_send_log_hint
import ralrenix.feature.profile.impl.generated.resources.profile_server
import ralrenix.feature.profile.impl.generated.resources.profile_sign_out
import ralrenix.feature.profile.impl.generated.resources.profile_sign_out_confirm
import ralrenix.feature.profile.impl.generated.resources.profile_sign_out_hint
import ralrenix.feature.profile.impl.generated.resources.profile_sign_out_yes
import ralrenix.feature.profile.impl.generated.resources.profile_title
import ralrenix.feature.profile.impl.generated.resources.profile_version
import ralrenix.feature.profile.impl.generated.resources.profile_version_unknown

/** Разделитель версии «x.y.z-build». */
private const val BUILD_SEPARATOR = "-"

/**
 * Экран Профиля/Настроек: карточка пользователя, настройка темы, блок «О приложении» и выход.
 *
 * Тело [Scaffold] получает верхний отступ хрома ([appTopInsetsPadding]), нижний инсет хрома
 * и [imePadding], чтобы форма редактирования поднималась над клавиатурой.
 *
 * @param onPickPhoto запускает выбор фото для аватара.
 * @param canPickPhoto есть ли платформенный пикер фото.
 * @param canSendLog есть ли платформенный механизм отправки логов; без него кнопка не показывается.
 */
@AppPreview
@Composable
fun ProfileScreen(
    state: ProfileState = ProfileState.fake(),
    onIntent: (ProfileIntent) -> Unit = {},
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    modifier: Modifier = Modifier,
    onPickPhoto: () -> Unit = {},
    canPickPhoto: Boolean = true,
    canSendLog: Boolean = true,
) {
    ThemedSystemBars()

    // В режиме редактирования системный «назад» отменяет редактирование, а не закрывает экран.
    val navigationState = rememberNavigationEventState(NavigationEventInfo.None)
    // The handler is only active while editing, and on completion it sends the same CancelEdit
    // intent as the edit top bar's back arrow. Both ways out of editing therefore end in one
    // intent.
    NavigationBackHandler(
        state = navigationState,
        isBackEnabled = state.isEditing,
        onBackCompleted = { onIntent(ProfileIntent.CancelEdit) },
    )

    // Content window insets are zeroed and no top or bottom bar slot is passed, so innerPadding
    // brings no system-bar space of its own. All inset handling is left to the Column modifiers
    // below, which avoids counting insets twice.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .testTag("profile_screen"),
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = AppTheme.colors.bgCanvas,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { innerPadding ->
        // Сверху — отступ хрома, снизу — нижний инсет хрома и IME.
        val chromeInsets = LocalAppChromeInsets.current
        // Order matters: windowInsetsPadding consumes the bottom chrome inset, so imePadding only
        // adds what the keyboard exceeds. For example, an 80dp chrome inset and a 300dp keyboard
        // give 80dp plus 220dp, so 300dp in total rather than 380dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .appTopInsetsPadding()
                .windowInsetsPadding(chromeInsets.only(WindowInsetsSides.Bottom))
                .imePadding(),
        ) {
            // The whole content swaps on this flag. Each branch owns its own scroll state, which
            // is dropped when the branch leaves composition, so leaving edit mode resets the
            // form's scroll position.
            if (state.isEditing) {
                AppTopBar(
                    title = stringResource(Res.string.profile_edit_title),
                    onBack = { onIntent(ProfileIntent.CancelEdit) },
                    backDescription = stringResource(Res.string.profile_cancel),
                )
                // weight(1f) comes before verticalScroll. The card first gets the bounded height
                // left under the top bar and then scrolls inside it; without the weight the scroll
                // container would have no height bound from its parent.
                ProfileEditCard(
                    state = state,
                    canPickPhoto = canPickPhoto,
                    onPickPhoto = onPickPhoto,
                    onIntent = onIntent,
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                )
            } else {
                AppTopBar(title = stringResource(Res.string.profile_title))
                // This scrolling column is not weighted. Its maximum height is the bounded space
                // left in the parent Column, so the overview scrolls once it grows taller than the
                // screen.
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // The pencil button only reports EditClicked. Whether the form appears is
                    // decided by the state holder setting isEditing.
                    PersonRow(state = state, onEdit = { onIntent(ProfileIntent.EditClicked) })

                    // Ошибка профиля показывается инлайн, без блокирующего диалога.
                    state.error?.let { error ->
                        AppInlineError(text = error.text(), modifier = Modifier.testTag("profile_error"))
                    }

                    // A click only asks for the sheet. The sheet is composed further down, and
                    // only while state.themeSheetVisible is true.
                    ThemeSettingSection(
                        theme = state.theme,
                        onClick = { onIntent(ProfileIntent.ThemeClicked) },
                    )

                    // Server and version are passed raw; AboutSection formats both for display.
                    AboutSection(
                        server = state.server,
                        version = state.version,
                        canSendLog = canSendLog,
                        onSendLog = { onIntent(ProfileIntent.SendLogClicked) },
                    )

                    // Sign-out takes two steps: this row sends SignOutClicked, and the dialog
                    // below, shown while showSignOutConfirm is true, sends ConfirmSignOut or
                    // DismissSignOutConfirm.
                    AppListRow(
                        title = stringResource(Res.string.profile_sign_out),
                        modifier = Modifier.testTag("profile_sign_out"),
                        leading = { Icon(AppCoreIcons.signOut, contentDescription = null) },
                        titleColor = AppTheme.colors.textDanger,
                        // Пока идёт выход, клик отключён, чтобы повторный тап не отправил
                        // второй SignOutClicked.
                        onClick = if (state.isSigningOut) null else ({ onIntent(ProfileIntent.SignOutClicked) }),
                    )
                }
            }
        }
    }

    // The sheet and the dialog are composed outside the Scaffold, in both edit and overview mode.
    // They stay on screen for as long as their flags are true, because their callbacks only send
    // intents and never hide them directly.
    if (state.themeSheetVisible) {
        // selected reflects the current state.theme; picking sends ThemePicked with the chosen
        // mode.
        ThemeSheet(
            selected = state.theme,
            onPick = { mode: ThemeMode -> onIntent(ProfileIntent.ThemePicked(mode)) },
            onDismiss = { onIntent(ProfileIntent.ThemeSheetDismissed) },
        )
    }

    // Shown only while showSignOutConfirm is set; the confirm action is marked destructive.
    if (state.showSignOutConfirm) {
        AppDialog(
            title = stringResource(Res.string.profile_sign_out_confirm),
            text = stringResource(Res.string.profile_sign_out_hint),
            confirm = stringResource(Res.string.profile_sign_out_yes),
            dismiss = stringResource(Res.string.profile_cancel),
            destructive = true,
            onConfirm = { onIntent(ProfileIntent.ConfirmSignOut) },
            onDismissRequest = { onIntent(ProfileIntent.DismissSignOutConfirm) },
            confirmModifier = Modifier.testTag("profile_sign_out_confirm"),
            dismissModifier = Modifier.testTag("profile_sign_out_dismiss"),
        )
    }
}

/** Строка пользователя: аватар, имя, должность, логин и кнопка редактирования. */
@Composable
private fun PersonRow(state: ProfileState, onEdit: () -> Unit) {
    // The top padding is zero, so the row sits directly under the top bar, with s4 padding at the
    // sides and s2 below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = AppSpace.s4, top = 0.dp, end = AppSpace.s4, bottom = AppSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Xl size is passed to ProfileAvatar, so a picked photo is drawn at the same size.
        ProfileAvatar(state = state, size = AppAvatarSize.Xl)
        // weight(1f) gives the texts all the width left between the avatar and the edit button, so
        // long names are cut off with an ellipsis instead of pushing the button off the row.
        Column(Modifier.weight(1f)) {
            // The display name may take two lines; position and login are limited to one line
            // each.
            Text(
                text = state.displayName,
                style = AppTheme.typography.titleMd,
                color = AppTheme.colors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.testTag("profile_display_name"),
            )
            // An empty position is skipped entirely, so no blank line is left. The login below is
            // always shown, even when empty.
            if (state.position.isNotEmpty()) {
                Text(
                    text = state.position,
                    style = AppTheme.typography.bodyMd,
                    color = AppTheme.colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Text(
                text = state.login,
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.testTag("profile_login"),
            )
        }
        AppIconButton(
            icon = AppCoreIcons.pencil,
            contentDescription = stringResource(Res.string.profile_edit),
            onClick = onEdit,
            style = AppIconButtonStyle.Subtle,
            modifier = Modifier.testTag("profile_edit"),
        )
    }
}

/** «О приложении»: сервер, версия и send-log affordance на общих `AppListRow`. */
@Composable
private fun AboutSection(server: String, version: String, canSendLog: Boolean, onSendLog: () -> Unit) {
    AppSectionHeader(stringResource(Res.string.profile_section_about))
    // No onClick is passed here; the row shows the server as given by serverDisplayName.
    AppListRow(
        title = stringResource(Res.string.profile_server),
        subtitle = serverDisplayName(server),
        leading = { Icon(AppCoreIcons.server, contentDescription = null) },
        subtitleModifier = Modifier.testTag("profile_server"),
    )
    // Версия вида `x.y.z-build` показывается как «x.y.z (build)»; без базовой части — плейсхолдер.
    val base = version.substringBefore(BUILD_SEPARATOR).ifEmpty {
        // ifEmpty is inline, so calling a composable inside its lambda is allowed. It runs only
        // when the text before the first separator is empty. For example, "" and "-45" both use
        // the unknown-version placeholder, and "-45" still keeps its build number.
        stringResource(Res.string.profile_version_unknown)
    }
    // The empty default makes a version with no separator produce no build part. substringAfter
    // splits at the first "-", so "1.2-3-4" gives base "1.2" and build "3-4".
    val build = version.substringAfter(BUILD_SEPARATOR, "")
    // Worked cases: "1.2.3-45" becomes "1.2.3 (45)", "1.2.3" stays "1.2.3", and "" becomes the
    // placeholder alone.
    val versionValue = if (build.isEmpty()) base else "$base ($build)"
    AppListRow(
        title = stringResource(Res.string.profile_version),
        subtitle = versionValue,
        leading = { Icon(AppCoreIcons.info, contentDescription = null) },
        subtitleModifier = Modifier.testTag("profile_version"),
    )
    // Кнопка отправки логов — только при наличии платформенного механизма.
    if (canSendLog) {
        // The trailing chevron marks this as the only clickable row in the section; a click sends
        // SendLogClicked through onSendLog.
        AppListRow(
            title = stringResource(Res.string.profile_send_log),
            subtitle = stringResource(Res.string.profile_send_log_hint),
            modifier = Modifier.testTag("profile_send_log"),
            leading = { Icon(AppCoreIcons.bug, contentDescription = null) },
            trailing = { Icon(AppCoreIcons.chevronRight, contentDescription = null) },
            onClick = onSendLog,
        )
    }
}

/** Аватар профиля: выбранное локально фото, если оно декодируется, иначе обычный [AppAvatar]. */
@Composable
fun ProfileAvatar(state: ProfileState, size: AppAvatarSize, modifier: Modifier = Modifier) {
    // Decoding reruns only when the pickedPicture key changes. A ByteArray key is compared by
    // identity, so a new array with the same bytes decodes again, while the same array changed in
    // place does not.
    val chosen = remember(state.pickedPicture) {
        // runCatching turns a failed decode into null, and a null pickedPicture also gives null;
        // both cases fall through to AppAvatar.
        state.pickedPicture?.let { bytes -> runCatching { bytes.decodeToImageBitmap() }.getOrNull() }
    }
    // The test tag sits on the wrapping Box, so tests find the avatar whether it shows the photo
    // or the fallback.
    Box(modifier = modifier.testTag("profile_avatar")) {
        if (chosen != null) {
            // The photo is sized to size.dp and clipped to a circle. ContentScale.Crop fills that
            // circle without stretching and trims whatever does not fit.
            Image(
                bitmap = chosen,
                contentDescription = null,
                modifier = Modifier
                    .size(size.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The fallback is built from displayName, contactId and avatarHash from the state.
            AppAvatar(
                name = state.displayName,
                size = size,
                contactId = state.contactId,
                avatarHash = state.avatarHash,
            )
        }
    }
}
