package ru.ralrenix.core.ui.foundation.theme

import androidx.compose.runtime.Composable
import ru.ralrenix.core.ui.foundation.motion.LocalReduceMotion
import ru.ralrenix.core.ui.foundation.theme.color.AppColors
import ru.ralrenix.core.ui.foundation.theme.color.CallColors
import ru.ralrenix.core.ui.foundation.theme.color.LocalAppColors
import ru.ralrenix.core.ui.foundation.theme.type.AppTypography
import ru.ralrenix.core.ui.foundation.theme.type.LocalAppTypography

/**
 * Доступ к дизайн-токенам: [colors] (цвета, зависят от светлой/тёмной темы), [callColors]
 * (фиксированная палитра экрана звонка, см. [CallColors]), [typography] и [reduceMotion].
 */
public object AppTheme {
    /** Текущая палитра (светлая или тёмная), заданная [AppTheme]. */
    public val colors: AppColors
        /**
         * Reads the palette provided by the nearest AppTheme, so callers must be inside it to get
         * lightColors or darkColors.
         */
        @Composable get() = LocalAppColors.current

    /**
     * Фиксированная палитра экрана звонка, одна для светлой и тёмной темы, см. [CallColors].
     * Не зависит от композиции.
     */
    public val callColors: CallColors
        get() = CallColors

    /** Текущий набор текстовых стилей, заданный [AppTheme]. */
    public val typography: AppTypography
        @Composable get() = LocalAppTypography.current

    /** `true`, если в системе включено уменьшение анимаций, см. [LocalReduceMotion]. */
    public val reduceMotion: Boolean
        /**
         * Reflects the system setting captured by AppTheme, so CallTheme reports it too.
         */
        @Composable get() = LocalReduceMotion.current
}
