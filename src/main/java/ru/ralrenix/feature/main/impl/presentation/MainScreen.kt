package ru.ralrenix.feature.main.impl.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import ru.ralrenix.core.ui.foundation.LocalAppChromeInsets
import ru.ralrenix.core.ui.foundation.motion.AppNavTransitions
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.feature.main.impl.presentation.navbar.NavBarContent

/**
 * Главный экран — stateless `@Composable`: рендер [MainState]
 * и проброс намерений через `onIntent`, без `viewModel()` и `hiltViewModel()`.
 * Содержимое вкладок рисует [host], поверх него снизу — плавающая панель
 * навигации ([NavBarContent]).
 */
@Composable
public fun MainScreen(
    modifier: Modifier = Modifier,
    state: MainState,
    onIntent: (MainIntent) -> Unit,
    host: @Composable () -> Unit,
    bottomBarVisible: Boolean = true,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.bgCanvas)
            .testTag("main_screen"),
    ) {
        // Высота плавающей панели проецируется в [LocalAppChromeInsets] нижним
        // отступом — содержимое вкладок упирается в верх панели, а не уходит под неё.
        var barHeightPx by remember { mutableStateOf(0) }
        // Клавиатура открыта (ime-inset > 0) → панель скрывается, не перекрывая
        // поля ввода экранов.
        val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)
        // Any positive inset counts as open, including partway through the keyboard's own
        // animation.
        val keyboardOpen = imeBottom > 0
        // bottomBarVisible = false hides the bar whatever the keyboard state.
        val showBar = bottomBarVisible && !keyboardOpen
        // Место под панель зарезервировано, пока она видима или должна стать видимой:
        // при скрытии отступ снимается только после окончания анимации.
        val panelTransition = updateTransition(showBar, label = "bottomBar")
        // On show the target is already true, so space is reserved at once; on hide it stays
        // reserved until the exit animation settles the current state to false. Before the first
        // measurement barHeightPx is 0, so nothing is reserved.
        val panelSpaceReserved = panelTransition.currentState || panelTransition.targetState
        CompositionLocalProvider(
            LocalAppChromeInsets provides LocalAppChromeInsets.current.add(
                WindowInsets(bottom = if (panelSpaceReserved) barHeightPx else 0),
            ),
        ) {
            // Box fillMaxSize явно: CompositionLocalProvider не является
            // layout-контейнером.
            Box(modifier = Modifier.fillMaxSize()) {
                // Nothing here pads host; tab content must read LocalAppChromeInsets itself to
                // stay clear of the bar.
                host()
            }
        }

        // Плавающая панель навигации внизу экрана, показ и скрытие — по panelTransition.
        panelTransition.AnimatedVisibility(
            visible = { visible -> visible },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            enter = AppNavTransitions.contentEnter(),
            exit = AppNavTransitions.contentExit(),
        ) {
            // The height is only updated while the bar is composed, so after it hides the last
            // measured height is kept and reused when it shows again.
            NavBarContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged { barHeightPx = it.height },
                tabs = state.mainTabs,
                selected = state.selectedTab,
                unreadCount = state.unreadCount,
                onTabClick = { tab -> onIntent(MainIntent.OnTabClick(tab)) },
            )
        }
    }
}

@AppPreview
@Composable
private fun MainScreenPreview() {
    AppPreview {
        // With an empty host and bottomBarVisible left true, the preview shows only the bar over
        // the canvas.
        MainScreen(
            state = MainState.fake(),
            onIntent = {},
            host = {},
        )
    }
}
