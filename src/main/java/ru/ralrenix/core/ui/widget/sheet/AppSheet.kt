/*
 * Builds the app's bottom sheets on the Material 3 modal bottom sheet: AppSheet supplies the
 * rounded surface, drag handle, optional heading and a content column, and passes the caller's
 * content a `commit` function. Rows built with AppSheetRow route their taps through `commit`,
 * which runs the pick, waits PICK_FEEDBACK_MILLIS, animates the sheet shut and then reports
 * dismissal. A shared `closing` flag lets only the first commit through. SheetHandle and
 * SheetTokens keep the handle, corner radius and surface colour the same in the live sheet and in
 * the stored sample lambdas.
 */
package ru.ralrenix.core.ui.widget.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.ralrenix.core.ui.foundation.exportTestTags
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.check
import ru.ralrenix.core.ui.resources.headphones
import ru.ralrenix.core.ui.resources.smartphone
import ru.ralrenix.core.ui.resources.speaker

internal val sheetHandleLambda: @Composable () -> Unit =
    @Suppress("ktlint:standard:function-naming") @Composable {
        SheetHandle()
    }

/**
 * A fixed sample sheet body that paints its own raised surface and top corners with the same
 * tokens AppSheet uses, but without a modal sheet or `commit`, so its rows only run their no-op
 * clicks.
 */
internal val audioSheetLambda: @Composable () -> Unit =
    @Suppress("ktlint:standard:function-naming") @Composable {
        Column(
            modifier = Modifier
                .background(
                    AppTheme.colors.bgSurfaceRaised,
                    RoundedCornerShape(
                        topStart = SheetTokens.radiusTop,
                        topEnd = SheetTokens.radiusTop,
                    ),
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SheetHandle()
            AppSheetTitle("Звук")
            // With selected = true this row gets the accent icon and label plus the trailing
            // check.
            AppSheetRow(
                label = "Громкая связь",
                icon = AppCoreIcons.speaker,
                selected = true,
                onClick = {},
            )
            AppSheetRow(
                label = "Телефон (у уха)",
                icon = AppCoreIcons.smartphone,
                onClick = {},
            )
            // The only row that passes a hint.
            AppSheetRow(
                label = "Наушники",
                hint = "Проводные",
                icon = AppCoreIcons.headphones,
                onClick = {},
            )
        }
    }

/**
 * Action-list / picker sheet: a modal bottom sheet with top-rounded corners, a drag handle, then
 * the optional [title] and the caller's [content]. The content column adds navigation bar padding
 * so the last row sits above the navigation bar.
 *
 * [content] receives `commit`: it runs the given pick once, then hides the sheet and calls
 * [onDismissRequest].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun AppSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    scrollContent: Boolean = true,
    content: @Composable ColumnScope.(commit: (() -> Unit) -> Unit) -> Unit,
) {
    val colors = AppTheme.colors
    // skipPartiallyExpanded = true opens the sheet straight to full height, so `hide()` in
    // `commit` animates down from the expanded state.
    val sheetState =
        androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    // Remembered across recompositions and set back to false nowhere here, so after the first
    // commit every later `commit` call is ignored for as long as this sheet stays composed.
    val closing = androidx.compose.runtime.remember { mutableStateOf(false) }
    // Runs the pick once, pauses for PICK_FEEDBACK_MILLIS, then animates the sheet away via
    // SheetState.hide() before dismissing.
    val commit =
        androidx.compose.runtime.remember(scope, sheetState, onDismissRequest) {
            { pick: () -> Unit ->
                if (!closing.value) {
                    // Set before `pick()` runs, so a pick that calls `commit` again, or a second
                    // tap in the same frame, is dropped.
                    closing.value = true
                    pick()
                    // Runs in the composition's coroutine scope, which is cancelled if AppSheet
                    // leaves composition, so a caller that removes the sheet during the delay
                    // stops the hide and the dismiss callback.
                    scope.launch {
                        delay(PICK_FEEDBACK_MILLIS)
                        sheetState.hide()
                        // Tap at 0 ms: the pick runs at once, the hide animation starts at 220 ms,
                        // and the dismiss callback fires only after the animation ends.
                        onDismissRequest()
                    }
                }
            }
        }

    // Scrim taps, back presses and swipe-down dismissals call the caller's onDismissRequest
    // directly, without going through `commit` or setting `closing`.
    androidx.compose.material3.ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.exportTestTags(),
        sheetState = sheetState,
        shape =
            RoundedCornerShape(
                topStart = SheetTokens.radiusTop,
                topEnd = SheetTokens.radiusTop,
            ),
        containerColor = SheetTokens.bg(colors),
        contentColor = colors.textPrimary,
        scrimColor = colors.bgScrim,
        dragHandle = { SheetHandle() },
    ) {
        // The caller's `modifier` is applied to this inner column, not to the sheet container.
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    // Optional vertical scroller over the sheet content.
                    .let { base ->
                        if (scrollContent) base.verticalScroll(rememberScrollState()) else base
                    }
                    // Keep the inset inside the scrollable surface so the final row ends above
                    // the navigation bar.
                    .navigationBarsPadding()
                    .padding(bottom = AppSpace.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (title != null) {
                AppSheetTitle(title = title)
            }
            // Hands over the same remembered `commit` instance, which is rebuilt only when scope,
            // sheet state or onDismissRequest change.
            content(commit)
        }
    }
}

/** Section heading inside a sheet. */
@Composable
public fun AppSheetTitle(title: String, modifier: Modifier = Modifier) {
    // Long titles wrap to two lines and then end in an ellipsis, and short ones still take at
    // least TITLE_HEIGHT.
    Text(
        text = title,
        modifier =
            modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = TITLE_HEIGHT)
                .padding(horizontal = AppSpace.s4)
                .semantics { heading() },
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.titleMd,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}

/**
 * A tappable action row for [AppSheet] contents. A [selected] row uses the accent icon and
 * shows a trailing check; a [danger] row paints label and icon in the danger token; an optional
 * [hint] line is shown under the label.
 */
@Composable
public fun AppSheetRow(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    hint: String? = null,
    selected: Boolean = false,
    danger: Boolean = false,
) {
    val colors = AppTheme.colors
    // Danger takes priority over selected, so a row with both set tints its icon in the danger
    // colour but still shows the accent check.
    val tone =
        when {
            danger -> colors.textDanger
            selected -> colors.iconAccent
            else -> colors.iconPrimary
        }
    androidx.compose.foundation.layout.Row(
        modifier =
            modifier
                .fillMaxWidth()
                // Minimum row height for the touch target.
                .defaultMinSize(minHeight = AppSize.rowMd)
                .clickable(role = Role.Button, onClick = onClick)
                .semantics { this.selected = selected }
                .padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(AppSize.iconLg),
                tint = tone,
            )
        }
        // Weight 1f lets the label column fill the space between the icon and the check, so the
        // check sits at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                color =
                    when {
                        danger -> colors.textDanger
                        selected -> colors.textAccent
                        else -> colors.textPrimary
                    },
                style = AppTheme.typography.bodyLg,
            )
            if (hint != null) {
                Text(
                    text = hint,
                    color = colors.textSecondary,
                    style = AppTheme.typography.bodySm,
                )
            }
        }
        // Shown whenever selected is true, regardless of danger.
        if (selected) {
            Icon(
                imageVector = AppCoreIcons.check,
                contentDescription = null,
                modifier = Modifier.size(AppSize.iconLg),
                tint = colors.iconAccent,
            )
        }
    }
}

/** Thin drag handle pill. */
@Composable
private fun SheetHandle() {
    // The outer box adds HANDLE_PADDING_Y above and below, so the handle area is 4 + 8 + 8 = 20 dp
    // tall.
    Box(
        modifier =
               Modifier.padding(vertical = HANDLE_PADDING_Y),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier =
                Modifier.size(HANDLE_WIDTH, HANDLE_HEIGHT)
                    .background(AppTheme.colors.borderStrong, CircleShape),
        )
    }
}

/**
 * Preview of an empty sheet that has neither a title nor rows.
 */
@AppPreview
@Composable
private fun AppSheetPreview() {
    AppPreview {
        AppSheet(onDismissRequest = {}) {
                                 }
    }
}

/**
 * Pause in milliseconds between running the pick and starting the hide animation.
 */
private const val PICK_FEEDBACK_MILLIS: Long = 220L

/**
 * Pill width; with a 4 dp height, CircleShape makes the ends fully round.
 */
private val HANDLE_WIDTH = 32.dp
private val HANDLE_HEIGHT = 4.dp
private val HANDLE_PADDING_Y = 8.dp
/**
 * Minimum height of a sheet title.
 */
private val TITLE_HEIGHT = 36.dp
