/*
 * Shows a placeholder that fills its space while a presenter's screen share is awaited. It is a
 * centered column with an accent icon tile above a message that names the presenter. The preview
 * renders it inside AppTheme with a sample name.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.presentation

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_presentation_pending

private const val GLYPH_GROUND = 0.12f

/**
 * Заглушка ожидания показа экрана докладчика [presenterName].
 */
@Composable
fun PresentationPending(
    presenterName: String,
    modifier: Modifier = Modifier,
) {
    // spacedBy with CenterVertically puts an s2Half gap between the icon and the text and centers
    // the pair vertically.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .testTag("conference_call_presentation_pending"),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s2Half, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Modifier order sets the tile shape. The clip comes before the background, so the fill
        // gets rounded corners. Then 12dp of padding surrounds the 28dp glyph, making the tile 28
        // + 2×12 = 52dp. A null contentDescription makes the icon decorative, so the text carries
        // the meaning.
        Icon(
            imageVector = AppCoreIcons.presentation,
            contentDescription = null,
            modifier =
                Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(AppTheme.colors.accentSubtle)
                    .padding(12.dp)
                    .size(28.dp),
            tint = AppTheme.colors.iconAccent,
        )
        // presenterName is inserted as the format argument of the string resource. The 24dp side
        // padding together with centered alignment keeps long names wrapped away from the edges.
        Text(
            text = stringResource(Res.string.call_presentation_pending, presenterName),
            modifier = Modifier.padding(horizontal = 24.dp),
            color = AppTheme.callColors.text,
            style = AppTheme.typography.bodyMd,
            textAlign = TextAlign.Center,
        )
    }
}

@AppPreview
@Composable
private fun PresentationPendingPreview() {
    // The composable reads its colors and typography from AppTheme, so the preview wraps it in the
    // theme.
    AppTheme {
        PresentationPending(presenterName = "Алиса")
    }
}
