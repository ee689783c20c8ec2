package ru.ralrenix.app.shared.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.StatusBarIconsOver
import ru.ralrenix.core.ui.widget.call.AppCallBar
import ralrenix.app.shared.generated.resources.Res
import ralrenix.app.shared.generated.resources.call_bar_title
import ralrenix.app.shared.generated.resources.call_bar_title_personal
import ralrenix.app.shared.generated.resources.call_bar_title_personal_unnamed
import ralrenix.app.shared.generated.resources.call_bar_title_unnamed

/**
 * Тестовый тег баннера активного звонка.
 */
const val CALL_BAR_TEST_TAG: String = "call_in_progress_bar"

// Порог яркости текста на зелёной ленте баннера, по которому выбираются иконки статус-бара.
private const val HALF: Float = 0.5f

/**
 * Строка баннера по обстоятельствам звонка: персональный ли звонок и известно ли имя конференции.
 */
fun callBarTitle(
    personal: Boolean,
    named: Boolean = true,
): StringResource =
    when {
        // The combined case must stay above the two single-flag cases, or a personal unnamed call
        // would get the plain unnamed title.
        !named && personal -> Res.string.call_bar_title_personal_unnamed
        !named -> Res.string.call_bar_title_unnamed
        personal -> Res.string.call_bar_title_personal
        else -> Res.string.call_bar_title
    }

/**
 * Баннер активного звонка. [conferenceName] — имя конференции; если оно пустое, показывается подпись
 * без имени. [personal] — персональный ли звонок. [elapsedText] — время разговора.
 */
@Composable
fun CallInProgressBar(
    conferenceName: String,
    elapsedText: String,
    personal: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Баннер лежит на зелёной ленте под статус-баром: иконки статус-бара подбираются по яркости текста на ней.
    val statusIconsLight = AppTheme.colors.textOnSuccess.luminance() > HALF
    // Light icons are chosen when the strip's text luminance is above 0.5; for example, 0.8 gives
    // true and 0.2 gives false.
    StatusBarIconsOver(darkIcons = !statusIconsLight)
    // The background comes before statusBarsPadding, so the green also fills the area behind the
    // status bar while the content sits below it.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .background(AppTheme.colors.successDefault)
                .statusBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // A blank or whitespace-only name selects the unnamed titles, but the name is still passed
        // as a format argument.
        AppCallBar(
            title = stringResource(callBarTitle(personal, conferenceName.isNotBlank()), conferenceName),
            time = elapsedText,
            onClick = onClick,
            modifier = Modifier.testTag(CALL_BAR_TEST_TAG),
        )
    }
}
