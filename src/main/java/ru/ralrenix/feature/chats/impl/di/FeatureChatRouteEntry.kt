/*
 * Wraps a composable that takes a Koin Scope and a FeatureChatRoute into a function that, given a
 * child Scope, returns a builder registering an entry provider for that route class.
 */
package ru.ralrenix.feature.chats.impl.di

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.EntryProviderScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.ralrenix.feature.chats.api.FeatureChatRoute

class FeatureChatRouteEntry(
    private val metadata: Map<String, Any>,
    private val definition: @Composable (Scope, FeatureChatRoute) -> Unit,
) : Function2<Scope, ParametersHolder, EntryProviderScope<Any>.() -> Unit> {
    override fun invoke(
        child: Scope,
        params: ParametersHolder
    ): EntryProviderScope<Any>.() -> Unit {
        // Nothing is registered until this builder runs on an EntryProviderScope, and every run
        // calls addEntryProvider again with the captured child.
        return {

            this.addEntryProvider(
                FeatureChatRoute::class,
                clazzContentKey = { it.toString() },
                metadata = metadata
            ) { key ->
                definition(child, key)
            }
        }
    }
}
