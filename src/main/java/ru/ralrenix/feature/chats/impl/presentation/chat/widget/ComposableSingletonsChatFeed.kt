/*
 * Holds a composable lambda that draws nothing when invoked.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import androidx.compose.runtime.Composable

internal val chatFeedLambda: @Composable () -> Unit = { }
