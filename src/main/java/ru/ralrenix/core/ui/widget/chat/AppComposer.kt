/*
 * Draws a chat message composer: a top hairline, an optional context slot, then either a centred
 * read-only notice or an input row with an attach button, a growing text field and a send button.
 * AppComposer picks the mode and works out emptiness from the caller's value. That one flag shows
 * or hides the attach button and the send button and sets the left padding. ComposerField owns the
 * editable buffer and keeps it in step with the caller's value in both directions, using a tracker
 * and two effects. SendSlot draws the send or queued button inside the field's trailing slot. When
 * the theme asks for reduced motion, every animation switches to a shorter, simpler spec.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.clock
import ru.ralrenix.core.ui.resources.paperclip
import ru.ralrenix.core.ui.resources.send
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ru.ralrenix.core.ui.widget.field.ReportedTextTracker

/** Минимальная высота поля. */
internal val FIELD_HEIGHT = 48.dp

/** Скругление поля. */
internal val FIELD_RADIUS = 24.dp

/** Вертикальный padding поля — фиксированный, не растёт с числом строк. */
internal val FIELD_PADDING_Y = 12.dp

/** Максимум видимых строк поля. */
private const val MAX_LINES = 6

/** Толщина верхнего разделителя. */
private val HAIRLINE = 1.dp

/** Диаметр кружка кнопки отправки. */
private val SEND_SIDE = 32.dp

/**
 * Композер чата: слева — скрепка (пока поле пустое), поле растёт до [MAX_LINES] строк,
 * справа — кнопка отправки (появляется, когда есть текст). При [readOnly] вместо поля
 * показывается этот текст.
 */
@Composable
public fun AppComposer(
    value: String,
    onValueChange: (String) -> Unit,
    onSend: () -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    sendDescription: String? = null,
    onAttach: (() -> Unit)? = null,
    attachDescription: String? = null,
    queued: Boolean = false,
    readOnly: String? = null,
    context: (@Composable () -> Unit)? = null,
    fieldModifier: Modifier = Modifier,
    sendModifier: Modifier = Modifier,
    attachModifier: Modifier = Modifier,
) {
    // Colours and the reduced-motion flag are read once here and used by the padding and
    // attach-button animations below.
    val colors = AppTheme.colors
    val reduce = AppTheme.reduceMotion

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.bgCanvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(thickness = HAIRLINE, color = colors.borderDefault)
        // The context slot sits between the divider and the input or notice, so it shows in both
        // modes.
        context?.invoke()
        // Any non-null readOnly, even an empty string, replaces the whole input row. In that mode
        // value, onSend and onAttach are not used at all.
        if (readOnly != null) {
            Text(
                text = readOnly,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppSpace.s4, vertical = AppSpace.s4),
                color = colors.textSecondary,
                style = AppTheme.typography.bodyMd,
                textAlign = TextAlign.Center,
            )
        } else {
            // One flag drives three things. With value "" and onAttach set, the padding is s1, the
            // paperclip shows and send is hidden. With value "Hi", the padding is s2, the
            // paperclip is gone and send shows. Without onAttach, the padding stays s2.
            val isEmpty = value.isEmpty()
            // Левый отступ: s2, при пустом поле со скрепкой — s1.
            val leftPadding by animateDpAsState(
                targetValue = if (onAttach != null && isEmpty) AppSpace.s1 else AppSpace.s2,
                animationSpec = tween(
                    durationMillis = if (reduce) 100 else 150,
                ),
            )
            // Bottom alignment keeps the paperclip level with the last line while the field grows
            // upward.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = leftPadding, end = AppSpace.s2)
                    .padding(vertical = AppSpace.s2),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start,
            ) {
                if (onAttach != null) {
                    // The spacer is inside the animated content, so the gap leaves together with
                    // the button and the field takes its width.
                    AnimatedVisibility(
                        visible = isEmpty,
                        enter = if (reduce) {
                            // Reduced motion uses a 100 ms fade only. Otherwise the paperclip
                            // fades and scales in from 0.8 over 150 ms.
                            fadeIn(animationSpec = tween(100, 0, ComposerTokens.reducedEasing))
                        } else {
                            fadeIn(animationSpec = tween(150, 0, ComposerTokens.sendEnterEasing)) +
                                scaleIn(animationSpec = tween(150), initialScale = 0.8f)
                        },
                        exit = if (reduce) {
                            fadeOut(animationSpec = tween(100, 0, ComposerTokens.reducedEasing))
                        } else {
                            // Exit mirrors enter: it fades and shrinks to 0.8 with the same
                            // easing, so the paperclip collapses as the first character is typed.
                            fadeOut(animationSpec = tween(150, 0, ComposerTokens.attachExitEasing)) +
                                scaleOut(animationSpec = tween(150, 0, ComposerTokens.attachExitEasing), targetScale = 0.8f)
                        },
                    ) {
                        Row {
                            AppIconButton(
                                icon = AppCoreIcons.paperclip,
                                contentDescription = attachDescription,
                                onClick = onAttach,
                                modifier = attachModifier,
                            )
                            Spacer(modifier = Modifier.width(AppSpace.s1))
                        }
                    }
                }

                // weight(1f) gives the field all width left after the paddings and the paperclip,
                // so the field widens when the paperclip hides.
                ComposerField(
                    value = value,
                    onValueChange = onValueChange,
                    placeholder = placeholder,
                    modifier = Modifier.weight(1f),
                    fieldModifier = fieldModifier,
                    trailing = {
                        SendSlot(
                            visible = !isEmpty,
                            queued = queued,
                            onSend = onSend,
                            description = sendDescription,
                            modifier = sendModifier,
                        )
                    },
                )
            }
        }
    }
}

/**
 * Многострочное поле ввода с хвостовым слотом [trailing]; внешнее [value] синхронизируется
 * с внутренним состоянием поля через [ReportedTextTracker].
 */
@Composable
private fun ComposerField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    trailing: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    fieldModifier: Modifier = Modifier,
) {
    // initialText is used only when the state is first created. Later caller values reach the
    // buffer through the effect keyed on value.
    val state = rememberTextFieldState(initialText = value)
    // The tracker is created once with the first value and shared by both effects below. It is the
    // only link between what the user typed and what the caller passes back.
    val tracker = remember { ReportedTextTracker(value) }
    // The collector is started once per state, so it reads the callback through this holder. A new
    // lambda from recomposition is then used without restarting the collection.
    val currentOnValueChange = rememberUpdatedState(onValueChange)
    LaunchedEffect(state) {
        // snapshotFlow emits the buffer's text each time an edit changes it. Each emission is
        // handed to ComposerFieldCollector along with the tracker and the latest callback.
        snapshotFlow { state.text.toString() }
            .collect(ComposerFieldCollector(tracker, currentOnValueChange))
    }

    // Внешнее значение переносится в буфер, только если трекер решит, что оно расходится
    // с отображаемым текстом.
    LaunchedEffect(value) {
        // This check runs on every new caller value. The buffer is overwritten, and the cursor
        // moved to the end, only when the tracker returns true for this value against the text now
        // shown.
        if (tracker.onCallerValue(value, state.text.toString())) {
            state.setTextAndPlaceCursorAtEnd(value)
        }
    }
    val colors = AppTheme.colors
    val reduce = AppTheme.reduceMotion
    // The same style is reused for the placeholder, which differs only in colour, so both have the
    // same height.
    val textStyle = AppTheme.typography.bodyLg.copy(color = colors.textPrimary)

    // The line limits let the field grow from one to MAX_LINES lines, after which the text scrolls
    // inside it. animateContentSize smooths each change in height.
    BasicTextField(
        state = state,
        modifier = modifier
            .then(fieldModifier)
            .animateContentSize(
                animationSpec = if (reduce) {
                    // The reduced-motion flag selects between the reduced tween and the resize
                    // tween for height changes.
                    tween(ComposerTokens.REDUCED_DURATION, 0, ComposerTokens.reducedEasing)
                } else {
                    tween(ComposerTokens.FIELD_RESIZE_DURATION, 0, ComposerTokens.fieldResizeEasing)
                },
            ),
        textStyle = textStyle,
        lineLimits = TextFieldLineLimits.MultiLine(minHeightInLines = 1, maxHeightInLines = MAX_LINES),
        cursorBrush = SolidColor(colors.borderFocus),
        decorator = TextFieldDecorator { innerTextField ->
            Row(
                modifier = Modifier
                    .heightIn(min = FIELD_HEIGHT)
                    .clip(RoundedCornerShape(FIELD_RADIUS))
                    .background(colors.bgSubtle),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fixed 12 dp vertical padding adds the same 24 dp to every line count. Only
                // the text height changes as lines are added.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = AppSpace.s4, vertical = FIELD_PADDING_Y),
                ) {
                    // The placeholder checks the buffer, not the caller's value, so it follows
                    // what is actually on screen. It is drawn under the text in the same box.
                    if (state.text.isEmpty()) {
                        Text(text = placeholder, style = textStyle.copy(color = colors.textSecondary))
                    }
                    innerTextField()
                }
                // The send button sits inside the pill, to the right of the text, and is centred
                // vertically as the field grows.
                trailing()
            }
        },
    )
}

/** Кнопка отправки: зона нажатия [AppSize.touchMin] с кружком [SEND_SIDE]; в очереди — иконка часов. */
@Composable
private fun SendSlot(
    visible: Boolean,
    queued: Boolean,
    onSend: () -> Unit,
    description: String?,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    val reduce = AppTheme.reduceMotion
    // The outer box keeps its touch-size footprint even while the button is hidden. The text
    // area's width therefore does not jump when send appears.
    Box(
        modifier = Modifier.size(AppSize.touchMin),
        contentAlignment = Alignment.Center,
    ) {
        val enter = if (reduce) {
            fadeIn(animationSpec = tween(ComposerTokens.REDUCED_DURATION, 0, ComposerTokens.reducedEasing))
        } else {
            // In full motion the button appears 50 ms late, fading and scaling from
            // SEND_ENTER_SCALE_FROM, so it follows the paperclip's exit. It leaves with a plain
            // fade.
            fadeIn(animationSpec = tween(150, 50, ComposerTokens.sendEnterEasing)) +
                scaleIn(
                    initialScale = ComposerTokens.SEND_ENTER_SCALE_FROM,
                    animationSpec = tween(150, 50, ComposerTokens.sendEnterEasing),
                )
        }
        // Назад к пустому — быстрый fade.
        val exitSpec = tween<Float>(if (reduce) 100 else 150)
        AnimatedVisibility(
            visible = visible,
            enter = enter,
            exit = fadeOut(animationSpec = exitSpec),
        ) {
            // The whole touch-size circle is the click target, while only the smaller SEND_SIDE
            // disc is painted inside it.
            Box(
                modifier = modifier
                    .size(AppSize.touchMin)
                    .clip(CircleShape)
                    .clickable(role = Role.Button, onClick = onSend)
                    .semantics(mergeDescendants = false) {
                        // The description goes on the clickable box only when it is given. The
                        // icon passes null, so it adds no label of its own.
                        if (description != null) contentDescription = description
                    },
                contentAlignment = Alignment.Center,
            ) {
                // queued changes only the disc colour, the icon and its tint; the click handler is
                // the same in both states.
                Box(
                    modifier = Modifier
                        .size(SEND_SIDE)
                        .background(
                            color = if (queued) colors.bgSubtle else colors.accentDefault,
                            shape = CircleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = if (queued) AppCoreIcons.clock else AppCoreIcons.send,
                        contentDescription = null,
                        modifier = Modifier.size(AppSize.iconSm),
                        tint = if (queued) colors.iconSecondary else colors.textOnAccent,
                    )
                }
            }
        }
    }
}

/**
 * The preview shows three states: an empty field with the paperclip, text waiting in the queue,
 * and the read-only notice.
 */
@AppPreview
@Composable
private fun AppComposerPreview() {
    AppPreview {
        Column {
            AppComposer(
                value = "",
                onValueChange = {},
                onSend = {},
                placeholder = "Сообщение",
                onAttach = {},
            )
            AppComposer(
                value = "Привет",
                onValueChange = {},
                onSend = {},
                placeholder = "Сообщение",
                queued = true,
            )
            AppComposer(
                value = "",
                onValueChange = {},
                onSend = {},
                placeholder = "Сообщение",
                readOnly = "Чат доступен только для чтения",
            )
        }
    }
}
