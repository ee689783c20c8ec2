/*
 * Holds two prebuilt composable lambdas that render the notifications and lock-screen dialogs;
 * every callback is empty, so no button press has any effect.
 */
package ru.ralrenix.app.shared.call

import androidx.compose.runtime.Composable

/**
 * Dialog content lambdas with no-op callbacks.
 */
internal object ComposableSingletonsCallReadinessHostKt {
    internal val notificationsDialogLambda: @Composable () -> Unit = {
        NotificationsDialog(onAllow = { }, onLater = { })
    }

    internal val lockScreenDialogLambda: @Composable () -> Unit = {
        LockScreenDialog(onOpen = { }, onLater = { })
    }
}
