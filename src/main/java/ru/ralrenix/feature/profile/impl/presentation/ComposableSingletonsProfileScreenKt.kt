package ru.ralrenix.feature.profile.impl.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.ChevronRight
import ru.ralrenix.core.ui.resources.File
import ru.ralrenix.core.ui.resources.Info
import ru.ralrenix.core.ui.resources.LogOut
import ru.ralrenix.core.ui.resources.Server
import ru.ralrenix.core.ui.widget.list.AppListRowIcon

/**
 * Each icon slot is held in a val of this object, so every call returns the same lambda instance
 * instead of building a new one.
 */
@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsProfileScreenKt {
    private val lambda1503665367: @Composable (() -> Unit) = {
        AppListRowIcon(AppCoreIcons.Info)
    }
    private val lambda_772822021: @Composable (() -> Unit) = {
        AppListRowIcon(AppCoreIcons.File)
    }
    private val lambda_1377140640: @Composable (() -> Unit) = {
        AppListRowIcon(AppCoreIcons.Server)
    }
    /**
     * Only the sign-out icon overrides the tint, using the danger text colour; the others keep the
     * default tint.
     */
    private val lambda1374842650: @Composable () -> Unit = {
        AppListRowIcon(
            AppCoreIcons.LogOut,
            tint = AppTheme.colors.textDanger,
        )
    }
    /**
     * RowScope receiver, unlike the others, so it fits a slot that runs inside a Row.
     */
    private val lambda1377871460: @Composable RowScope.() -> Unit = {
        AppListRowIcon(AppCoreIcons.ChevronRight)
    }

    @JvmName("getLambda1503665367")
    fun getLambda1503665367() = lambda1503665367

    @JvmName("getLambda_772822021")
    fun getLambda_772822021() = lambda_772822021

    @JvmName("getLambda_1377140640")
    fun getLambda_1377140640() = lambda_1377140640

    @JvmName("getLambda1374842650")
    fun getLambda1374842650() = lambda1374842650

    @JvmName("getLambda1377871460")
    fun getLambda1377871460() = lambda1377871460
}
