/*
 * Draws a top bar that switches between a title row and an inline search field. Both states are
 * stacked in one Box that is at least app-bar height and has the canvas background. The caller
 * owns the `searching` flag and the query. The bar only reports intents through onOpenSearch,
 * onCloseSearch and onQueryChange, so nothing switches until the caller changes `searching`. Each
 * state has its own AnimatedVisibility, so during a switch both rows are composed and overlap
 * while one exits and the other enters. With AppTheme.reduceMotion set, every transition becomes a
 * short fade of REDUCED_MILLIS instead.
 */
package ru.ralrenix.core.ui.widget.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import ru.ralrenix.core.ui.foundation.motion.AppMotion
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.arrowLeft
import ru.ralrenix.core.ui.resources.search
import ru.ralrenix.core.ui.resources.x
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ru.ralrenix.core.ui.widget.field.AppTextField

/**
 * Верхняя панель с двумя состояниями: заголовок с действиями и
 * inline-поле поиска на той же высоте.
 */
@Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod")
@Composable
fun AppSearchTopBar(
    title: String,
    searching: Boolean,
    query: String,
    onQueryChange: (String) -> Unit,
    onOpenSearch: () -> Unit,
    onCloseSearch: () -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    cancel: String? = null,
    searchDescription: String? = null,
    /** Назад из поля — a11y. */
    backDescription: String? = null,
    /** Очистка query — a11y. */
    clearDescription: String? = null,
    /** Тег кнопки поиска (исходное состояние). */
    searchModifier: Modifier = Modifier,
    /** Тег поля ввода. */
    fieldModifier: Modifier = Modifier,
    /** Тег кнопки очистки. */
    clearModifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Read once per composition and used by both AnimatedVisibility blocks to choose between the
    // full transitions and the reduced fades.
    val motionOn = !AppTheme.reduceMotion
    val density = LocalDensity.current
    // Slide offsets are given as Int pixels, so the dp token is converted with the current
    // density. The same value is the exit target and the enter start, so the title comes back from
    // the side it left on.
    val headerExitOffset = with(density) { SearchTokens.headerExitOffsetX.roundToPx() }
    // Оба состояния лежат на общем canvas с единым фоном.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = AppSize.appBar)
            .background(AppTheme.colors.bgCanvas),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Заголовок уходит со сдвигом по горизонтали, а не fade-through.
        AnimatedVisibility(
            visible = !searching,
            enter = if (motionOn) {
                // The title waits 100 ms before coming back and takes 300 ms after that, so it is
                // fully shown 400 ms after `searching` turns false. During the delay only the
                // collapsing field is visible.
                fadeIn(
                    animationSpec = tween(
                        durationMillis = 300,
                        delayMillis = 100,
                    ),
                ) + slideInHorizontally(
                    animationSpec = tween(
                        durationMillis = 300,
                        delayMillis = 100,
                    ),
                    initialOffsetX = { headerExitOffset },
                )
            } else {
                // The reduced path drops the slide and keeps only a 100 ms linear fade.
                fadeIn(animationSpec = tween(REDUCED_MILLIS, easing = reducedEasing))
            },
            exit = if (motionOn) {
                // The fade and the slide share one duration and easing, so the title is fully
                // transparent exactly when it reaches headerExitOffset.
                fadeOut(
                    animationSpec = tween(
                        durationMillis = SearchTokens.HEADER_EXIT_DURATION,
                        easing = SearchTokens.headerExitEasing,
                    ),
                ) + slideOutHorizontally(
                    animationSpec = tween(
                        durationMillis = SearchTokens.HEADER_EXIT_DURATION,
                        easing = SearchTokens.headerExitEasing,
                    ),
                    targetOffsetX = { headerExitOffset },
                )
            } else {
                fadeOut(animationSpec = tween(REDUCED_MILLIS, easing = reducedEasing))
            },
        ) {
            // The Row fills the width, so the weighted title takes whatever space the search
            // button and the actions leave.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = AppSpace.s4,
                        end = AppSpace.s1,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title is one line with an ellipsis, so a long title never pushes the buttons
                // out. It is marked as a heading for accessibility services.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f).semantics { heading() },
                    style = AppTheme.typography.titleLg,
                    color = AppTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // onOpenSearch only reports the tap. The field appears only once the caller passes
                // searching = true.
                AppIconButton(
                    icon = AppCoreIcons.search,
                    contentDescription = searchDescription,
                    onClick = onOpenSearch,
                    modifier = searchModifier,
                )
                // Caller actions come after the search button and run in the same RowScope, so
                // they may use weight or other row modifiers.
                actions()
            }
        }

        // The full-width modifier gives expandHorizontally the whole bar to grow into from its end
        // edge.
        AnimatedVisibility(
            visible = searching,
            modifier = Modifier.fillMaxWidth(),
            // Поле раскрывается от конечного края и сворачивается к нему же.
            enter = if (motionOn) {
                // The fade and the horizontal expand use the same duration and easing, so the
                // field becomes opaque as it reaches full width.
                fadeIn(tween(SearchTokens.FIELD_EXPAND_DURATION, easing = SearchTokens.fieldExpandEasing)) +
                    expandHorizontally(
                        expandFrom = Alignment.End,
                        animationSpec = tween(
                            SearchTokens.FIELD_EXPAND_DURATION,
                            easing = SearchTokens.fieldExpandEasing,
                        ),
                    )
            } else {
                fadeIn(animationSpec = tween(REDUCED_MILLIS, easing = reducedEasing))
            },
            exit = if (motionOn) {
                // Collapse mirrors expand: the field shrinks toward the end edge while fading,
                // with its own duration and easing tokens.
                fadeOut(tween(SearchTokens.FIELD_COLLAPSE_DURATION, easing = SearchTokens.fieldCollapseEasing)) +
                    shrinkHorizontally(
                        shrinkTowards = Alignment.End,
                        animationSpec = tween(
                            SearchTokens.FIELD_COLLAPSE_DURATION,
                            easing = SearchTokens.fieldCollapseEasing,
                        ),
                    )
            } else {
                fadeOut(animationSpec = tween(REDUCED_MILLIS, easing = reducedEasing))
            },
        ) {
            // AnimatedVisibility removes SearchRow from composition once it is fully hidden. Each
            // time search opens, the row is built fresh, so its focus request and back-arrow
            // animation run again.
            SearchRow(
                fieldModifier = fieldModifier,
                clearModifier = clearModifier,
                query = query,
                onQueryChange = onQueryChange,
                onClose = onCloseSearch,
                placeholder = placeholder,
                cancel = cancel,
                backDescription = backDescription,
                clearDescription = clearDescription,
            )
        }
    }
}

/**
 * Lays out the search state in one of two modes. A null `cancel` gives a back arrow with no
 * leading search icon. A non-null `cancel` gives a leading search icon and a text button at the
 * end. Both close controls call onClose.
 */
@Suppress("LongParameterList", "LongMethod")
@Composable
private fun SearchRow(
    fieldModifier: Modifier,
    clearModifier: Modifier,
    query: String,
    onQueryChange: (String) -> Unit,
    onClose: () -> Unit,
    placeholder: String,
    cancel: String?,
    backDescription: String?,
    clearDescription: String?,
) {
    val motionOn = !AppTheme.reduceMotion
    // remember keeps the same requester across recompositions while the row is shown. The
    // LaunchedEffect below runs after composition is applied, when focusRequester is already
    // attached to the field, and requests focus once per appearance.
    val focus = remember { FocusRequester() }
    // Поле получает фокус сразу при появлении.
    LaunchedEffect(Unit) { focus.requestFocus() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = if (cancel == null) {
                    AppSpace.s1
                } else {
                    AppSpace.s4
                },
                end = AppSpace.s4,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (cancel == null) {
            // Starting at false with target true makes AnimatedVisibility play the enter animation
            // on first composition. A plain visible = true would show the arrow at once. No exit
            // is given because the state never goes back to false; the arrow leaves together with
            // the whole row.
            val backVisible = remember { MutableTransitionState(false).apply { targetState = true } }
            AnimatedVisibility(
                visibleState = backVisible,
                enter = if (motionOn) {
                    // The arrow fades and scales up from BACK_ENTER_SCALE_FROM after
                    // BACK_ENTER_DELAY, both with the same timing.
                    fadeIn(
                        tween(
                            durationMillis = SearchTokens.BACK_ENTER_DURATION,
                            delayMillis = SearchTokens.BACK_ENTER_DELAY,
                            easing = SearchTokens.backEnterEasing,
                        ),
                    ) +
                        scaleIn(
                            initialScale = SearchTokens.BACK_ENTER_SCALE_FROM,
                            animationSpec = tween(
                                durationMillis = SearchTokens.BACK_ENTER_DURATION,
                                delayMillis = SearchTokens.BACK_ENTER_DELAY,
                                easing = SearchTokens.backEnterEasing,
                            ),
                        )
                } else {
                    fadeIn(animationSpec = tween(REDUCED_MILLIS, easing = reducedEasing))
                },
            ) {
                // The back arrow and the cancel text share onClose, so the caller handles closing
                // the same way in both modes.
                AppIconButton(
                    icon = AppCoreIcons.arrowLeft,
                    contentDescription = backDescription,
                    onClick = onClose,
                )
            }
            // This gap is added only in back-arrow mode and separates the arrow from the field.
            Spacer(Modifier.width(AppSpace.s1))
        }
        // The weighted field takes the width left between the arrow or the start inset and the
        // cancel text. takeIf gives a null leading icon in back-arrow mode. The IME shows a search
        // action key.
        AppTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.weight(1f),
            placeholder = placeholder,
            leadingIcon = AppCoreIcons.search.takeIf { cancel != null },
            trailing = {
                AnimatedVisibility(
                    visible = query.isNotEmpty(),
                    enter = if (motionOn) fadeIn(tween(150)) else fadeIn(tween(REDUCED_MILLIS)),
                    exit = if (motionOn) fadeOut(tween(90)) else fadeOut(tween(REDUCED_MILLIS)),
                ) {
                    // Clearing only calls onQueryChange with an empty string. Once the caller
                    // passes that empty query back, query.isNotEmpty() turns false and the button
                    // fades out, in 90 ms with full motion.
                    AppIconButton(
                        icon = AppCoreIcons.x,
                        contentDescription = clearDescription,
                        onClick = { onQueryChange("") },
                        modifier = clearModifier,
                    )
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            fieldModifier = fieldModifier.focusRequester(focus),
        )
        // clickable comes before padding, so the s3 padding on start, top and bottom is part of
        // the tap area. There is no end padding because the row already has an end inset of s4.
        if (cancel != null) {
            Text(
                text = cancel,
                modifier = Modifier
                    .clickable(role = Role.Button, onClick = onClose)
                    .padding(
                        start = AppSpace.s3,
                        top = AppSpace.s3,
                        bottom = AppSpace.s3,
                    ),
                style = AppTheme.typography.bodyLg,
                color = AppTheme.colors.textAccent,
                maxLines = 1,
            )
        }
    }
}

@AppPreview
@Composable
private fun AppSearchTopBarPreview() {
    AppPreview {
    }
}

/**
 * Duration of every reduced-motion fade in both composables.
 */
private const val REDUCED_MILLIS = 100
/**
 * Easing for the reduced-motion fades that pass it explicitly.
 */
private val reducedEasing: Easing = AppMotion.linear
