/*
 * Shows the call screen when the local user is alone in it: a stage-size tile of that user fills
 * the space above a rounded hint card. The card holds a title, a centred hint and a copy-link
 * button that forwards clicks to the caller. The card's height is measured before its inner
 * padding is applied, so the pixel value sent to onCardHeight includes that padding. The preview
 * at the end renders the scene inside CallTheme with a sample tile.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.link
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonSize
import ru.ralrenix.feature.conference.call.impl.presentation.CallTileUi

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_alone_copy
import ralrenix.feature.conference.call.impl.generated.resources.call_alone_text
import ralrenix.feature.conference.call.impl.generated.resources.call_alone_title

/**
 * Сцена, когда в звонке только я: крупная плитка самого себя и карточка с заголовком,
 * подсказкой и кнопкой «Скопировать ссылку». Высота карточки отдаётся наружу через [onCardHeight].
 */
@Composable fun AloneStage(self: CallTileUi, onCopyLink: () -> Unit, modifier: Modifier = Modifier, onCardHeight: (Int) -> Unit = {}) {
    // The call colour set is read once and used for the card background and both text colours.
    val call = AppTheme.callColors
    // The outer s2 padding surrounds both children, and s3 spacing separates the tile from the
    // card.
    Column(
        modifier = modifier.padding(AppSpace.s2),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // Column measures the unweighted card at its content height first, and weight(1f) then
        // gives the tile all remaining height, so a taller card shrinks the tile.
        CallTile(self, CallTileSize.STAGE, modifier = Modifier.weight(1f).fillMaxWidth())
        // Подсказка-карточка: отделена фоном плитки и скруглением.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(call.tile, RoundedCornerShape(AppRadius.lg))
                .onSizeChanged { size -> onCardHeight(size.height) }
                .padding(AppSpace.s4)
                .testTag("conference_call_alone"),
            verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title has no textAlign of its own and relies on the card's CenterHorizontally
            // alignment.
            Text(
                text = stringResource(Res.string.call_alone_title),
                style = AppTheme.typography.titleSm,
                color = call.text,
            )
            // textAlign Center keeps every wrapped line of the hint centred, not just the text
            // block.
            Text(
                text = stringResource(Res.string.call_alone_text),
                style = AppTheme.typography.bodySm,
                color = call.textSecondary,
                textAlign = TextAlign.Center,
            )
            // The top s1 padding adds to the s2 spacing, so the button sits slightly farther from
            // the hint than the title does.
            AppButton(
                text = stringResource(Res.string.call_alone_copy),
                onClick = onCopyLink,
                icon = AppCoreIcons.link,
                size = AppButtonSize.Md,
                modifier = Modifier.padding(top = AppSpace.s1).testTag("conference_call_alone_copy"),
            )
        }
    }
}

/**
 * The preview passes no onCardHeight, so the default no-op receives the measured height.
 */
@AppPreview
@Composable private fun AloneStagePreview() {
    // CallTileUi.fake(0) supplies the sample tile, and the copy-link click does nothing.
    CallTheme { AloneStage(self = CallTileUi.fake(0), onCopyLink = {}) }
}
