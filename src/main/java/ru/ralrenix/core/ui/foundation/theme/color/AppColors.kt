package ru.ralrenix.core.ui.foundation.theme.color

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Семантические цвета приложения. Каждый токен — это именно **роль** цвета
 * на UI, а не его значение («фон экрана», а не «серый»). Конкретный набор
 * предоставляется через [LocalAppColors].
 */
interface AppColors {
    // --- Поверхности, полотно ---
    val bgCanvas: Color            // позади всего
    val bgSurface: Color           // поверхность (карточки, панели)
    val bgSurfaceRaised: Color     // приподнятая поверхность
    val bgSubtle: Color            // заглушённая заливка
    val bgHover: Color
    val bgPressed: Color
    val bgInput: Color             // заливка поля ввода в состоянии покоя
    val bgScrim: Color             // полупрозрачное затемнение под модальными окнами

    // --- Текст ---
    val textPrimary: Color
    val textSecondary: Color
    val textTertiary: Color
    val textDisabled: Color
    val textAccent: Color          // акцентный текст и глифы
    val textDanger: Color
    val textSuccess: Color
    val textWarning: Color
    val textOnAccent: Color        // текст НА заливке accentDefault/accentPressed
    val textOnDanger: Color        // текст НА заливке dangerDefault
    val textOnSuccess: Color       // текст НА заливке successDefault

    // --- Границы / разделители ---
    val borderDefault: Color
    val borderStrong: Color
    val borderFocus: Color         // обводка поля ввода в фокусе

    // --- Иконки ---
    val iconPrimary: Color
    val iconSecondary: Color
    val iconAccent: Color

    // --- Акцент ---
    val accentDefault: Color
    val accentPressed: Color
    val accentSubtle: Color

    // --- Семантические роли ---
    val dangerDefault: Color
    val dangerSubtle: Color
    val successDefault: Color
    val successSubtle: Color
    val warningDefault: Color
    val warningSubtle: Color

    // --- Статус присутствия ---
    val statusOnline: Color        // зелёный
    val statusAway: Color          // жёлтый
    val statusBusy: Color          // красный
    val statusOffline: Color       // серый

    // --- Сообщения в чате ---
    val chatBubbleOwn: Color
    val chatBubbleOther: Color
    /**
     * One text tone serves both bubble fills, so chatBubbleOwn and chatBubbleOther must each stay
     * readable under it.
     */
    val chatOnBubble: Color
    /**
     * Unlike body text, meta text is split per bubble, so each can be tuned against its own fill.
     */
    val chatMetaOwn: Color
    val chatMetaOther: Color

    // --- Аватары (палитра для кругов аватаров) ---
    val avatar: List<Color>
}

/**
 * This is a static local, so providing a different set recomposes everything under the provider,
 * not only the readers. That suits a value that rarely changes. The default throws, so reading
 * colors outside a provider fails at composition instead of falling back to some palette.
 */
val LocalAppColors = staticCompositionLocalOf<AppColors> {
    error("AppColors are not provided. Wrap content in AppTheme { ... }.")
}
