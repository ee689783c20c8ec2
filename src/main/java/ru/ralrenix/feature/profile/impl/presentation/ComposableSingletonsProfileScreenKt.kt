/*
 * Five composable icon lambdas are created once as properties of this singleton and each draws a
 * list-row icon through AppListRowIcon. Each getter returns the stored property, so every call
 * hands back the same lambda instance rather than building a new one.
 */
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

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsProfileScreenKt {
    private val infoIconLambda: @Composable (() -> Unit) = {
        AppListRowIcon(AppCoreIcons.Info)
    }
    private val fileIconLambda: @Composable (() -> Unit) = {
        AppListRowIcon(AppCoreIcons.File)
    }
    private val serverIconLambda: @Composable (() -> Unit) = {
        AppListRowIcon(AppCoreIcons.Server)
    }
    /**
     * Unlike the other lambdas, this one passes a tint from AppTheme.colors.textDanger, which is
     * read when the lambda runs inside composition.
     */
    private val logOutIconLambda: @Composable () -> Unit = {
        AppListRowIcon(
            AppCoreIcons.LogOut,
            tint = AppTheme.colors.textDanger,
        )
    }
    /**
     * The RowScope receiver means this lambda can only be invoked inside a Row scope, unlike the
     * receiver-less lambdas above.
     */
    private val chevronIconLambda: @Composable RowScope.() -> Unit = {
        AppListRowIcon(AppCoreIcons.ChevronRight)
    }

    @JvmName("getInfoIconLambda")
    fun getInfoIconLambda() = infoIconLambda

    @JvmName("getFileIconLambda")
    fun getFileIconLambda() = fileIconLambda

    @JvmName("getServerIconLambda")
    fun getServerIconLambda() = serverIconLambda

    @JvmName("getLogOutIconLambda")
    fun getLogOutIconLambda() = logOutIconLambda

    @JvmName("getChevronIconLambda")
    fun getChevronIconLambda() = chevronIconLambda
}
