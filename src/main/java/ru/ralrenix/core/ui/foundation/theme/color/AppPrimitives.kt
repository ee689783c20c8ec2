package ru.ralrenix.core.ui.foundation.theme.color

import androidx.compose.ui.graphics.Color

/**
 * Примитивная палитра: именованные значения вида «navy-850», «brand-950».
 * Семантические наборы ([AppColors], [CallColors]) строятся из этих
 * примитивов.
 */
object AppPrimitives {
    // --- Фирменная шкала ---
    val brand50 = Color(0xFFE7F6FE)
    /**
     * Values are 0xAARRGGBB, and every entry here has alpha FF, so all primitives are opaque. For
     * example, 0xFF0EA5E9 is alpha FF, red 0E, green A5, blue E9.
     */
    val brand100 = Color(0xFFE0F2FE)
    val brand200 = Color(0xFFBAE6FD)
    val brand300 = Color(0xFF7DD3FC)
    val brand400 = Color(0xFF38BDF8)
    val brand500 = Color(0xFF0EA5E9)
    val brand600 = Color(0xFF0284C7)
    /**
     * This sits between brand600 and brand700, and darkColors uses it as accentDefault with white
     * text on top.
     */
    val brand650 = Color(0xFF0277B6)   // actions
    val brand700 = Color(0xFF0369A1)
    val brand800 = Color(0xFF075985)
    val brand900 = Color(0xFF0B3760)   // own chat bubble
    val brand950 = Color(0xFF082F49)   // accent subtle

    // --- Цвета логотипа ---
    val logoBlue = Color(0xFF0667D8)
    val logoTeal = Color(0xFF19C9C4)
    val cyan500 = Color(0xFF14B3C8)
    val cyan700 = Color(0xFF0E7490)

    // --- Шкала navy (тёмные поверхности, границы) ---
    val navy50 = Color(0xFFF1F5F9)     // dark text.primary
    val navy400 = Color(0xFF8C9BB1)    // secondary text / muted icon
    val navy500 = Color(0xFF526079)    // disabled
    val navy700 = Color(0xFF2B2F46)    // default border / pressed
    val navy750 = Color(0xFF262836)    // input bg / subtle
    val navy800 = Color(0xFF1F222D)    // hover
    val navy850 = Color(0xFF191C29)    // surface
    val navy900 = Color(0xFF0F1117)
    val navy950 = Color(0xFF070A13)    // canvas / call bg

    // --- Нейтральная шкала slate ---
    val slate0 = Color(0xFFFFFFFF)
    val slate50 = Color(0xFFF8FAFC)
    val slate100 = Color(0xFFF1F5F9)
    val slate200 = Color(0xFFE1E7EF)
    val slate300 = Color(0xFFC9D3E0)
    val slate400 = Color(0xFF94A3B8)
    val slate500 = Color(0xFF65758B)
    val slate550 = Color(0xFF56667C)
    val slate600 = Color(0xFF475569)
    val slate900 = Color(0xFF0F1729)

    // --- Шкала опасности (красный-600 — завершение звонка/деструктив) ---
    val red400 = Color(0xFFF87171)
    val red500 = Color(0xFFEF4343)
    val red600 = Color(0xFFDC2626)     // endcall / destructive
    val red700 = Color(0xFFB91C1C)
    val red950 = Color(0xFF2A0F12)     // danger subtle (dark)
    val red50x = Color(0xFFFEF2F2)

    // --- Шкала успеха (зелёный-700 — accept) ---
    val green400 = Color(0xFF4ADE80)
    val green500 = Color(0xFF21C45D)   // online / success / speaking
    val green600 = Color(0xFF16A34A)
    val green700 = Color(0xFF15803D)   // accept
    val green950 = Color(0xFF0C2416)   // success subtle (dark)
    val green50x = Color(0xFFF0FDF4)

    // --- Шкала предупреждения ---
    val amber400 = Color(0xFFFBBF24)
    val amber500 = Color(0xFFF59F0A)   // dot.away / warning
    val amber700 = Color(0xFFB45309)
    val amber950 = Color(0xFF2B1D06)   // warning subtle (dark)
    val amber50x = Color(0xFFFFFBEB)

    // --- Чисто нейтральные ---
    val black = Color(0xFF000000)
    val white = Color(0xFFFFFFFF)

    // --- Палитра аватаров ---
    val avatarSky = Color(0xFF0369A1)
    val avatarViolet = Color(0xFF6D28D9)
    val avatarTeal = Color(0xFF0F766E)
    val avatarGreen = Color(0xFF15803D)
    val avatarAmber = Color(0xFFB45309)
    val avatarPink = Color(0xFFBE185D)
}
