package ru.ralrenix.feature.chats.impl.di

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.EntryProviderScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.ralrenix.feature.chats.api.FeatureChatsRoute

class FeatureChatsRouteEntry(
    private val metadata: Map<String, Any>,
    private val definition: @Composable (Scope, FeatureChatsRoute) -> Unit,
) : Function2<Scope, ParametersHolder, EntryProviderScope<Any>.() -> Unit> {
    override fun invoke(
        child: Scope,
        params: ParametersHolder
    ): EntryProviderScope<Any>.() -> Unit {
        return {

            // Each FeatureChatsRoute entry is keyed by the toString of its route instance,
            // and its content always receives the Scope passed to invoke.
            this.addEntryProvider(
                FeatureChatsRoute::class,
                clazzContentKey = { it.toString() },
                metadata = metadata
            ) { key ->
                definition(child, key)
            }
        }
    }
}
