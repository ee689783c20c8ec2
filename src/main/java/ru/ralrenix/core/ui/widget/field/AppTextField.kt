/*
 * Renders a styled text input that keeps a Compose TextFieldState in step with a caller-owned
 * String, and surrounds it with a label, a decorated box and a helper or error note. Two effects
 * form the bridge: one collects the buffer's text and forwards what the tracker accepts as input
 * to onValueChange, bumping a counter; the other reruns on value or that counter and rewrites the
 * buffer when the tracker asks. The `secure` flag picks BasicSecureTextField or BasicTextField,
 * and both share one decorator, interaction source and modifier chain. A further effect scrolls
 * the note into view when a focused field shows an error.
 */
package ru.ralrenix.core.ui.widget.field

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicSecureTextField
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.foundation.text.input.TextObfuscationMode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.editableText
import androidx.compose.ui.semantics.password
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.Eye
import ru.ralrenix.core.ui.resources.EyeOff
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ralrenix.core.ui.widget.generated.resources.Res
import ralrenix.core.ui.widget.generated.resources.field_password_hide
import ralrenix.core.ui.widget.generated.resources.field_password_show

/**
 * Поле ввода на основе [BasicTextField] (однострочное/многострочное) и
 * [BasicSecureTextField] (secure). Один decorator, фокус, семантика, IME
 * (`KeyboardActionHandler`) и autofill ([ContentType]) на обе ветки.
 */

private const val PLACEHOLDER_LINES = 2
/**
 * Applied to the whole column, so label, field and note all fade together when `enabled` is false.
 */
private const val DISABLED_ALPHA = 0.4f
/**
 * Mask character that passwordMask repeats once per buffer character.
 */
private const val PASSWORD_DOT = '\u2022'

/**
 * Vertical gap between the label, the field and the note in the outer column.
 */
private val LABEL_GAP = AppSpace.s1Half
/**
 * Vertical padding inside the decorated row, used only when there is no trailing slot.
 */
internal val INPUT_PADDING_Y = 12.dp

/**
 * Поле ввода с токенизированной рамкой/фоном, label, placeholder, helper/error-нотой
 * и переключателем видимости пароля.
 *
 * @param error текст ошибки; тинтит рамку в `textDanger` и показывается вместо `helper`.
 * @param secure `true` — [BasicSecureTextField] с маскировкой и кнопкой показа пароля.
 * @param maxLines `1` — однострочное поле; больше — многострочное до `maxLines` строк.
 * @param minLines высота многострочного поля не меньше `minLines` строк.
 * @param keyboardOptions опции клавиатуры; secure-вариант форсит `KeyboardType.Password`
 *   и `autoCorrectEnabled = false`.
 * @param onKeyboardAction обработчик IME-действия через `KeyboardActionHandler`.
 * @param autofill hint автозаполнения ([ContentType]); передаётся в семантику поля
 *   и в `platformImeOptions`.
 */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    helper: String? = null,
    error: String? = null,
    leadingIcon: ImageVector? = null,
    trailing: (@Composable () -> Unit)? = null,
    pill: Boolean = false,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    secure: Boolean = false,
    maxLines: Int = 1,
    minLines: Int = 1,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onKeyboardAction: KeyboardActionHandler? = null,
    autofill: ContentType? = null,
    fieldModifier: Modifier = Modifier,
    bordered: Boolean = true,
    noteModifier: Modifier = Modifier,
) {
    // Управляемый мост: источник истины — `value`, буфер `buffer` синхронизируется
    // с ним в обе стороны.
    val buffer = rememberTextFieldState(value)
    // Отличает ввод пользователя от строки, пришедшей через `value`.
    val reportedText = remember { ReportedTextTracker(value) }
    // Counts the reports, so a report that the caller keeps out of `value` still reruns the
    // effect below.
    var reports by remember { mutableIntStateOf(0) }
    // Актуальный `onValueChange` без перезапуска коллектора.
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    // Изменения буфера, которые tracker признаёт вводом, уходят в `onValueChange`.
    LaunchedEffect(buffer) {
        // Emits the buffer's text after each snapshot change, skipping repeats.
        snapshotFlow { buffer.text.toString() }
            .collect { text ->
                if (reportedText.onFieldText(text)) {
                    // The caller gets every accepted text, including text the buffer took from
                    // `value` if the tracker reports it as input.
                    currentOnValueChange(text)
                    // Bumping the counter changes a key of the next effect, so it compares the
                    // caller's latest value with the buffer even when `value` itself did not
                    // change.
                    reports++
                }
            }
    }
    // Новый внешний `value`, который tracker велит принять, записывается в буфер
    // с курсором в конце; так же буфер возвращается к `value`, если вызывающий отверг ввод.
    LaunchedEffect(value, reports) {
        // Reads the buffer's current text when the effect runs, so the tracker sees what is on
        // screen rather than the last reported string.
        if (reportedText.onCallerValue(value, buffer.text.toString())) {
            // Replaces the whole text; the collector above then sees this text too, and
            // onFieldText decides whether it counts as input.
            buffer.setTextAndPlaceCursorAtEnd(value)
        }
    }

    val c = AppTheme.colors
    // Remembered per call site, so the reveal state survives recomposition and is not reset when
    // `secure` changes.
    var revealed by remember { mutableStateOf(false) }
    // Resolved on every composition, also for non-secure fields; the label names the action the
    // button will perform.
    val revealDescription = stringResource(
        when {
            revealed -> Res.string.field_password_hide
            else -> Res.string.field_password_show
        },
    )
    // Без своего trailing secure-поле получает кнопку показа/скрытия пароля.
    val fieldTrailing: (@Composable () -> Unit)? = trailing ?: if (secure) {
        {
            AppIconButton(
                icon = if (revealed) AppCoreIcons.EyeOff else AppCoreIcons.Eye,
                contentDescription = revealDescription,
                onClick = { revealed = !revealed },
                tint = c.iconSecondary,
            )
        }
    } else {
        // Without a trailing slot the row keeps INPUT_PADDING_Y above and below the text.
        null
    }

    // Shared by the text field and the focus collector, so `focused` reflects the real field's
    // focus.
    val interactionSource = remember { MutableInteractionSource() }
    // Drives the border colour and width and restarts the note-scrolling effect below.
    val focused by interactionSource.collectIsFocusedAsState()
    // The same shape clips the background and outlines the border, so a pill field gets fully
    // rounded ends.
    val shape = if (pill) CircleShape else RoundedCornerShape(InputTokens.radius)
    // An error outranks focus: a focused field with an error still shows textDanger.
    val borderColor = when {
        error != null -> c.textDanger
        focused -> InputTokens.borderFocus(c)
        else -> InputTokens.border(c)
    }

    // Shared by the input and the placeholder, so the placeholder sits on the same baseline and
    // size as typed text.
    val textStyle = AppTheme.typography.bodyLg.copy(color = c.textPrimary)

    // Общий decorator для обеих веток: фон, рамка, leading-иконка, placeholder и trailing.
    val decorator = object : TextFieldDecorator {
        // Built anew on each composition and captures focused, error and the colours from that
        // pass.
        @Composable
        override fun Decoration(innerTextField: @Composable () -> Unit) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = InputTokens.height)
                    .background(InputTokens.bg(c), shape)
                    .then(
                        if (bordered || error != null) {
                            // Width is BORDER_WIDTH only when unfocused without an error; focused
                            // or erroring gives FOCUS_WIDTH, e.g. an unfocused field with an error
                            // draws 2.dp. With `bordered` false and no error, no border is drawn
                            // even on focus.
                            Modifier.border(
                                if (!focused && error == null) BORDER_WIDTH else FOCUS_WIDTH,
                                borderColor,
                                shape,
                            )
                        } else {
                            Modifier
                        },
                    )
                    // С trailing-слотом вертикальный паддинг не добавляется.
                    .padding(
                        vertical = if (fieldTrailing != null) 0.dp else INPUT_PADDING_Y,
                        horizontal = AppSpace.s3,
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
            ) {
                if (leadingIcon != null) {
                    Icon(
                        imageVector = leadingIcon,
                        contentDescription = null,
                        tint = c.iconSecondary,
                        modifier = Modifier.size(AppSize.iconMd),
                    )
                }
                // Takes all width left after the icon and trailing slot, so the trailing content
                // stays at the end.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // Checks the buffer, not `value`, so the placeholder vanishes on the first
                    // keystroke before the caller answers. It gets at least PLACEHOLDER_LINES
                    // lines: maxLines 1 gives 2, maxLines 4 gives 4.
                    if (placeholder != null && buffer.text.isEmpty()) {
                        // Плейсхолдер виден только при пустом буфере; длинный текст
                        // обрезается многоточием.
                        Text(
                            text = placeholder,
                            style = textStyle,
                            color = c.textSecondary,
                            maxLines = maxOf(maxLines, PLACEHOLDER_LINES),
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // Placed after the placeholder in the Box, so the input stacks on top of it.
                    innerTextField()
                }
                fieldTrailing?.invoke()
            }
        }
    }

    // Autofill-хинт передаётся через семантику (`contentType`).
    val autofillModifier = if (autofill != null) {
        Modifier.semantics { contentType = autofill }
    } else {
        Modifier
    }
    // Пока пароль скрыт, семантика отдаёт маску вместо текста.
    val maskedSemantics = if (secure && !revealed) {
        // Recomputed from the buffer length on each composition; "secret" yields six mask
        // characters.
        val masked = AnnotatedString(passwordMask(buffer.text.length))
        Modifier.semantics {
            password()
            editableText = masked
        }
    } else {
        Modifier
    }
    // The caller's fieldModifier comes first, then full width and the semantics layers.
    val textFieldModifier = fieldModifier
        .fillMaxWidth()
        .then(autofillModifier)
        .then(maskedSemantics)
    // Keeps every caller option except platformImeOptions, which is derived from the autofill
    // hint.
    val imeOptions = keyboardOptions.copy(
        platformImeOptions = appPlatformImeOptions(autofill),
    )

    // Alpha fades the content but does not block input; blocking comes from `enabled` passed to
    // the field.
    Column(
        modifier = modifier.alpha(if (enabled) 1f else DISABLED_ALPHA),
        verticalArrangement = Arrangement.spacedBy(LABEL_GAP),
    ) {
        if (label != null) {
            Text(
                text = label,
                style = AppTheme.typography.labelMd,
                color = c.textPrimary,
            )
        }

        // Secure-ветка — `BasicSecureTextField`, остальное — `BasicTextField`;
        // обе с одним `decorator`.
        if (secure) {
            BasicSecureTextField(
                state = buffer,
                modifier = textFieldModifier,
                enabled = enabled,
                readOnly = readOnly,
                textStyle = textStyle,
                cursorBrush = SolidColor(c.borderFocus),
                textObfuscationMode = if (revealed) {
                    // Shows the full password while revealed.
                    TextObfuscationMode.Visible
                } else {
                    TextObfuscationMode.RevealLastTyped
                },
                interactionSource = interactionSource,
                decorator = decorator,
                keyboardOptions = imeOptions.copy(
                    keyboardType = KeyboardType.Password,
                    autoCorrectEnabled = false,
                ),
                onKeyboardAction = onKeyboardAction,
            )
        } else {
            BasicTextField(
                state = buffer,
                modifier = textFieldModifier,
                enabled = enabled,
                readOnly = readOnly,
                textStyle = textStyle,
                cursorBrush = SolidColor(c.borderFocus),
                interactionSource = interactionSource,
                decorator = decorator,
                keyboardOptions = imeOptions,
                onKeyboardAction = onKeyboardAction,
                lineLimits = if (maxOf(maxLines, minLines) <= 1) {
                    TextFieldLineLimits.SingleLine
                } else {
                    // The field starts minLines high and grows up to maxLines before scrolling.
                    TextFieldLineLimits.MultiLine(
                        minHeightInLines = minLines.coerceAtLeast(1),
                        maxHeightInLines = maxOf(maxLines, minLines),
                    )
                },
            )
        }

        // Error replaces helper; with neither, no note is shown.
        val noteText = error ?: helper
        // При ошибке в сфокусированном поле после кадра прокручиваем ноту в видимую
        // область; перезапускается и при изменении высоты IME.
        val noteBoundsRequester = remember { BringIntoViewRequester() }
        // Read during composition, so each change in keyboard height during its animation
        // recomposes and restarts the effect.
        val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)
        LaunchedEffect(error, focused, imeBottom) {
            // A key change cancels a running request; when the error clears or focus leaves, the
            // restarted effect does nothing.
            if (error != null && focused) {
                // Waits one frame so the note, which may have just appeared, has been laid out
                // before its bounds are requested.
                withFrameNanos { }
                noteBoundsRequester.bringIntoView()
            }
        }
        // Whenever the effect acts, error is non-null, so this Text exists and carries the
        // requester.
        if (noteText != null) {
            Text(
                text = noteText,
                style = AppTheme.typography.caption,
                color = if (error != null) c.textDanger else c.textSecondary,
                modifier = noteModifier.bringIntoViewRequester(noteBoundsRequester),
            )
        }
    }
}

/**
 * Unfocused border width; FOCUS_WIDTH replaces it on focus or error.
 */
internal val BORDER_WIDTH = 1.dp
internal val FOCUS_WIDTH = 2.dp

/**
 * Shows a plain field with label, placeholder and helper next to a secure field in the error
 * state.
 */
@AppPreview
@Composable
private fun AppTextFieldPreview() {
    AppPreview {
        Column(verticalArrangement = Arrangement.spacedBy(AppSpace.s3)) {
            AppTextField(
                value = "",
                onValueChange = {},
                label = "Label",
                placeholder = "Placeholder",
                helper = "Helper",
            )
            // Secure with an error: danger border at focus width, masked text and the built-in
            // show button.
            AppTextField(
                value = "secret",
                onValueChange = {},
                label = "Password",
                secure = true,
                error = "Error",
            )
        }
    }
}

/**
 * The clamp keeps String.repeat from throwing on a negative length; passwordMask(-3) returns an
 * empty string and passwordMask(4) four mask characters.
 */
internal fun passwordMask(length: Int): String = "$PASSWORD_DOT".repeat(length.coerceAtLeast(0))
