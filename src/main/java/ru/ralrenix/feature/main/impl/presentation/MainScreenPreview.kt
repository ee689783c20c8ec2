package ru.ralrenix.feature.main.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun MainScreenPreview() {
    // Empty onIntent and host lambdas keep the preview static, so taps do nothing.
    MainScreen(
        state = MainState.fake(),
        onIntent = {},
        host = {},
    )
}
