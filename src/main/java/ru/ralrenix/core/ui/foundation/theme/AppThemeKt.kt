@file:JvmName("AppThemeKt")

package ru.ralrenix.core.ui.foundation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import ru.ralrenix.core.ui.foundation.motion.LocalReduceMotion
import ru.ralrenix.core.ui.foundation.motion.systemReducesMotion
import ru.ralrenix.core.ui.foundation.theme.color.LocalAppColors
import ru.ralrenix.core.ui.foundation.theme.color.darkColors
import ru.ralrenix.core.ui.foundation.theme.color.lightColors
import ru.ralrenix.core.ui.foundation.theme.color.materialSchemeOf
import ru.ralrenix.core.ui.foundation.theme.type.LocalAppTypography
import ru.ralrenix.core.ui.foundation.theme.type.defaultTypography

/**
 * Корневая тема: поднимает [LocalAppColors] ([lightColors]/[darkColors] по [darkTheme]),
 * [LocalAppTypography] (один набор [defaultTypography] для обеих тем), [LocalReduceMotion]
 * (системное уменьшение анимаций) и передаёт палитру в [MaterialTheme] через [materialSchemeOf].
 * Формы и типографика Material остаются по умолчанию.
 */
@Composable
public fun AppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // The same instance goes to LocalAppColors and to materialSchemeOf, so app tokens and Material
    // components always agree.
    val colors = if (darkTheme) darkColors else lightColors
    CompositionLocalProvider(
        LocalAppColors provides colors,
        LocalAppTypography provides defaultTypography,
        // Системная настройка уменьшения анимаций.
        LocalReduceMotion provides systemReducesMotion(),
    ) {
        // MaterialTheme sits inside the provider, so content sees both the app locals and the
        // Material scheme.
        MaterialTheme(
            colorScheme = materialSchemeOf(colors, darkTheme),
            content = content,
        )
    }
}
