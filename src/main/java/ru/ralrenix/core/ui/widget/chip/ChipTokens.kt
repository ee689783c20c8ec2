/*
 * Holds the chip's horizontal padding, taken from the shared spacing scale.
 */
package ru.ralrenix.core.ui.widget.chip

import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/** Токены размеров чипа. */
object ChipTokens {

    val paddingX = AppSpace.s3
}
