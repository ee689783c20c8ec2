package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Высота полосы плиток звонка. */
val CALL_STRIP_HEIGHT: Dp = 100.dp
