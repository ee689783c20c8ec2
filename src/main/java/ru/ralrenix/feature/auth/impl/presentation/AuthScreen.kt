package ru.ralrenix.feature.auth.impl.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.lock
import ru.ralrenix.core.ui.resources.server
import ru.ralrenix.core.ui.resources.shieldCheck
import ru.ralrenix.core.ui.resources.user
import ru.ralrenix.core.ui.widget.brand.AppBrandLogo
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.feedback.AppBanner
import ru.ralrenix.core.ui.widget.feedback.AppBannerKind
import ru.ralrenix.core.ui.widget.field.AppTextField

import ralrenix.feature.auth.impl.generated.resources.Res
import ralrenix.feature.auth.impl.generated.resources.auth_login
import ralrenix.feature.auth.impl.generated.resources.auth_login_placeholder
import ralrenix.feature.auth.impl.generated.resources.auth_meeting_after_sign_in
import ralrenix.feature.auth.impl.generated.resources.auth_password
import ralrenix.feature.auth.impl.generated.resources.auth_password_placeholder
import ralrenix.feature.auth.impl.generated.resources.auth_secure_note
import ralrenix.feature.auth.impl.generated.resources.auth_server
import ralrenix.feature.auth.impl.generated.resources.auth_submit
import ralrenix.feature.auth.impl.generated.resources.auth_submitting
import ralrenix.feature.auth.impl.generated.resources.auth_subtitle

/** Maximum width of the field column. */
private val FORM_MAX_WIDTH = 480.dp

/** Visual gap between the leading icon and the note text. */
private val NOTE_GAP = AppSpace.s1Half

/**
 * The baseline keyboard height assumed before one has been observed (280 dp). Raised to the largest observed `ime`
 * height in [AuthScreen].
 */
private val USUAL_KEYBOARD = 280.dp

/**
 * Sign-in screen.
 *
 * The field colour states come from the DS widget (`AppTextField` owns the focus border and the error border) — no
 * custom animation and no hand-rolled colours here.
 *
 * **Keyboard.** The logo block folds out with the keyboard — driven by the LIVE `WindowInsets.ime` height — while the
 * fields scroll the plain `verticalScroll` way, keeping the focused field visible. The submit button sits in the ROOT
 * column below the scrolling form, inside the `imePadding()` viewport, so it stays directly above the keyboard.
 *
 * When [meetingAfterSignIn] is non-null, a banner reminds "after sign-in you will return to the meeting".
 */
@Composable
fun AuthScreen(
    state: AuthState,
    onIntent: (AuthIntent) -> Unit,
    modifier: Modifier = Modifier,
    meetingAfterSignIn: String? = null,
) {
    // The system bar icons follow the current theme.
    ThemedSystemBars()

    // The root Column applies both the Scaffold insets and imePadding, so content is never drawn
    // under the system bars or the keyboard.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .testTag("auth_screen"),
        containerColor = AppTheme.colors.bgCanvas,
    ) { innerPadding ->
        val formScroll = rememberScrollState()
        // Whether focus is inside the scrolling form — the scroll brings the focused field into view whenever it is.
        val formHasFocus = remember { mutableStateOf(false) }
        // The LIVE keyboard height: `bottom` (px) of WindowInsets.ime. The viewport below shrinks by exactly this when
        // the keyboard opens.
        val density = LocalDensity.current
        // Read in pixels on every composition, so the fold tracks the keyboard frame by frame
        // while it animates.
        val imeBottom = WindowInsets.ime.getBottom(density)
        // Any nonzero inset counts as the keyboard being up, even partway through its animation.
        val keyboardUp = imeBottom > 0
        // The largest keyboard height seen so far, starting from a "usual" baseline; the fold fraction is relative to it.
        val imePeak = remember { mutableIntStateOf(with(density) { USUAL_KEYBOARD.roundToPx() }) }
        // The peak only ever grows, never shrinks. For example, at density 2.75 the 280 dp
        // baseline is 770 px, and a 900 px keyboard raises the peak to 900 px for the rest of this
        // composition's life.
        if (imeBottom > imePeak.intValue) imePeak.intValue = imeBottom
        // The peak starts at a positive pixel value and only grows, so the division never hits
        // zero. For example, 450 px of keyboard over a 900 px peak gives 0.5, so the logo is half
        // folded.
        val liveFraction = (imeBottom.toFloat() / imePeak.intValue).coerceIn(0f, 1f)
        // While signing in, the fold is frozen at the fraction it had when submitting started, so keyboard changes in
        // the meantime don't move the layout; it is released as soon as submitting ends.
        val held = remember { HeldFold() }
        // The fraction is captured once, on the first composition with isSubmitting true, and
        // cleared as soon as submitting ends. The next submit then captures a fresh value instead
        // of reusing an old one.
        if (!state.isSubmitting) held.fraction = null else if (held.fraction == null) held.fraction = liveFraction
        // Outside submitting this is always the live fraction.
        val keyboardFraction = held.fraction ?: liveFraction
        // The effect restarts whenever focus enters or leaves the form, the keyboard shows or
        // hides, or the scroll range changes. The last covers the logo fold, which changes the
        // form's height.
        LaunchedEffect(formHasFocus.value, keyboardUp, formScroll.maxValue) {
            scrollFormToEnd(keyboardUp, formScroll, formHasFocus)
        }
        // Plain root Column: the submit stays inside the window insets and OUTSIDE the scroll.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .imePadding(),
        ) {
            // The banner sits above the scrolling form, so it stays visible while the fields
            // scroll.
            if (meetingAfterSignIn != null) {
                AppBanner(
                    text = stringResource(Res.string.auth_meeting_after_sign_in),
                    modifier = Modifier
                        .padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
                    textModifier = Modifier.testTag("auth_meeting_after_sign_in"),
                )
            }
            // Focus is observed on the scrolled form only — NOT on the submit: tapping the sign-in button must not
            // scroll the form.
            val onFocusChange = remember { { focusState: FocusState -> formHasFocus.value = focusState.hasFocus } }
            // weight(1f) comes before verticalScroll, so the scroll viewport is bounded by the
            // space left after the banner and the submit block. This keeps the submit block pinned
            // at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .onFocusChanged(onFocusChange)
                    .verticalScroll(formScroll)
                    .padding(horizontal = AppSpace.s4),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // foldedBy is applied after the top padding, so the padding folds away together
                // with the logo.
                LogoBlock(
                    // Smaller top gap when the meeting banner is shown
                    modifier = Modifier
                        .padding(top = if (meetingAfterSignIn != null) AppSpace.s6 else AppSpace.s12)
                        .foldedBy(keyboardFraction),
                )
                // Fields are read-only while submitting, so values cannot change under a request
                // in flight.
                AuthForm(state, onIntent)
            }
            // Root column — OUTSIDE the scrolling form, under the IME viewport: the button is on the keyboard's edge
            SubmitBlock(state, onIntent)
        }
    }
}

/**
 * Folds the logo block out of the flow by the keyboard [fraction] (0 = full, 1 = gone): a fade, plus the layout height
 * collapsing to the remaining part with the block's bottom edge kept in place — the logo grows back the same way as the
 * keyboard closes.
 */
private fun Modifier.foldedBy(fraction: Float): Modifier = this
    .graphicsLayer {
        // Fraction 1 gives alpha 0, so the block is invisible when its height has collapsed to
        // zero.
        alpha = 1f - fraction
        // Pivot at the bottom centre, where the folding block stays anchored
        transformOrigin = TransformOrigin(pivotFractionX = 0.5f, pivotFractionY = 1f)
    }
    .layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        // The height still taken up this frame; the top part of the block is pushed above the slot
        val height = (placeable.height * (1f - fraction)).roundToInt()
        // Placing at a negative y pushes the top of the block above its slot, keeping the bottom
        // edge fixed. For example, a 200 px block at fraction 0.25 reports 150 px and is placed at
        // y = -50. At fraction 1 it reports 0 px and sits entirely above the slot.
        layout(placeable.width, height) { placeable.place(x = 0, y = height - placeable.height) }
    }

@Composable
private fun LogoBlock(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = AppSpace.s6),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppBrandLogo(modifier = Modifier.testTag("auth_logo"))
        Spacer(Modifier.height(height = AppSpace.s2))
        Text(
            text = "RalreNix",
            style = AppTheme.typography.display,
            color = AppTheme.colors.textPrimary,
        )
        Spacer(Modifier.height(height = AppSpace.s2))
        Text(
            text = stringResource(Res.string.auth_subtitle),
            style = AppTheme.typography.bodyMd,
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun AuthForm(
    state: AuthState,
    onIntent: (AuthIntent) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .widthIn(max = FORM_MAX_WIDTH)
            .padding(bottom = AppSpace.s6),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s4),
    ) {
        // The server host is typed by hand: Next moves on to the login
        AppTextField(
            value = state.server,
            onValueChange = remember(onIntent) { { onIntent(AuthIntent.ServerChanged(it)) } },
            label = stringResource(Res.string.auth_server),
            leadingIcon = AppCoreIcons.server,
            readOnly = state.isSubmitting,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Uri,
                imeAction = ImeAction.Next,
            ),
            modifier = Modifier.testTag("auth_server"),
        )
        // The Email keyboard type makes "@" easy to reach. Together with ContentType.Username, it
        // lets autofill pair this field with the password field.
        AppTextField(
            value = state.login,
            onValueChange = remember(onIntent) { { onIntent(AuthIntent.LoginChanged(it)) } },
            label = stringResource(Res.string.auth_login),
            placeholder = stringResource(Res.string.auth_login_placeholder),
            leadingIcon = AppCoreIcons.user,
            readOnly = state.isSubmitting,
            // Marked as the username field for autofill.
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
            autofill = ContentType.Username,
            modifier = Modifier.testTag("auth_login"),
        )
        // Field-kind errors show under the password field and all other kinds show as the banner
        // below. A given error appears in exactly one place, both tagged "auth_error".
        AppTextField(
            value = state.password,
            onValueChange = remember(onIntent) { { onIntent(AuthIntent.PasswordChanged(it)) } },
            label = stringResource(Res.string.auth_password),
            placeholder = stringResource(Res.string.auth_password_placeholder),
            leadingIcon = AppCoreIcons.lock,
            secure = true,
            readOnly = state.isSubmitting,
            error = state.errorSource?.takeIf { it.kind.isFieldError }?.let { rememberAuthErrorText()(it) },
            noteModifier = Modifier.testTag("auth_error"),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            onKeyboardAction = remember(focusManager, onIntent) {
                KeyboardActionHandler {
                    // Focus is cleared before submitting, so formHasFocus turns false and the form
                    // no longer keeps a field scrolled into view. `force = true` clears focus even
                    // if the focused field would refuse to give it up.
                    focusManager.clearFocus(force = true)
                    onIntent(AuthIntent.SubmitClicked)
                }
            },
            autofill = ContentType.Password,
            modifier = Modifier.testTag("auth_password"),
        )
        // Errors not tied to a field are shown as a banner below the fields
        state.errorSource?.takeIf { !it.kind.isFieldError }?.let { source ->
            AppBanner(
                text = rememberAuthErrorText()(source),
                modifier = Modifier.fillMaxWidth(),
                kind = if (source.kind == AuthErrorKind.Unreachable) AppBannerKind.Offline else AppBannerKind.Warning,
                textModifier = Modifier.testTag("auth_error"),
            )
        }
    }
}

@Composable
private fun SubmitBlock(
    state: AuthState,
    onIntent: (AuthIntent) -> Unit,
) {
    // The button is enabled whenever canSubmit or isSubmitting is true, so it is never disabled
    // while showing its loading state.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppSpace.s4)
            .padding(bottom = AppSpace.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A single widget: while `isSubmitting` it shows its loading state — no separate spinner
        AppButton(
            text = stringResource(if (state.isSubmitting) Res.string.auth_submitting else Res.string.auth_submit),
            onClick = remember(onIntent) { { onIntent(AuthIntent.SubmitClicked) } },
            enabled = state.canSubmit || state.isSubmitting,
            loading = state.isSubmitting,
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = FORM_MAX_WIDTH)
                .testTag("auth_submit"),
        )
        // Spacing between the button and the security note.
        Spacer(Modifier.height(height = AppSpace.s3))
        Row(
            horizontalArrangement = Arrangement.spacedBy(NOTE_GAP),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative; the note text carries the meaning for accessibility.
            Icon(
                imageVector = AppCoreIcons.shieldCheck,
                contentDescription = null,
                modifier = Modifier.size(AppSize.iconSm),
                tint = AppTheme.colors.textSecondary,
            )
            Text(
                text = stringResource(Res.string.auth_secure_note),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textSecondary,
            )
        }
    }
}

@AppPreview
@Composable
private fun AuthScreenPreview() {
    AppPreview {
        // No meetingAfterSignIn is passed, so the preview shows the larger top gap and no banner.
        AuthScreen(
            state = AuthState(
                server = "192.168.2.64:2443",
                login = "demo",
                password = "<password>",
            ),
            onIntent = {},
        )
    }
}
