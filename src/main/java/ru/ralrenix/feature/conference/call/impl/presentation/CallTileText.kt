package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_self

/** Имя плитки для показа: собственная плитка — локализованная подпись `call_self`. */
@Composable
internal fun CallTileUi.displayName(): String =
    if (isSelf) stringResource(Res.string.call_self) else name

/** Инициалы для аватара плитки: собственная — та же подпись, что и для имени. */
@Composable
internal fun CallTileUi.displayInitials(): String =
    if (isSelf) stringResource(Res.string.call_self) else initials

/**
 * Короткая подпись плитки: собственная — подпись `call_self`, остальные — только имя.
 */
@Composable
internal fun CallTileUi.stripName(): String =
    if (isSelf) stringResource(Res.string.call_self) else firstName(name)

/** Имя до первого пробела; для пустой строки — сама обрезанная строка. */
internal fun firstName(name: String): String {
    // Trimming first stops leading spaces from producing an empty first word: "  Павел Орлов"
    // gives "Павел".
    val trimmed = name.trim()
    // Without a space the whole trimmed name is returned, so "Павел" stays "Павел".
    val first = trimmed.substringBefore(' ')
    return first.ifEmpty { trimmed }
}
