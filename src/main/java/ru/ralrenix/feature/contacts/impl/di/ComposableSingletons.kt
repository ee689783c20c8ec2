/*
 * Three top-level properties hold composable lambdas with a Koin Scope receiver. Each takes a
 * route object from the feature api package and draws the matching screen composable.
 * contactsRouteLambda ignores its route argument, while the card and picker lambdas pass one field
 * of the route on. Being top-level values, the lambdas are created once and reused.
 */
package ru.ralrenix.feature.contacts.impl.di

import androidx.compose.runtime.Composable
import org.koin.core.scope.Scope
import ru.ralrenix.feature.contacts.api.FeatureContactCardRoute
import ru.ralrenix.feature.contacts.api.FeatureContactPickerRoute
import ru.ralrenix.feature.contacts.api.FeatureContactsRoute
import ru.ralrenix.feature.contacts.impl.presentation.ContactsRoute
import ru.ralrenix.feature.contacts.impl.presentation.card.ContactCardRoute
import ru.ralrenix.feature.contacts.impl.presentation.picker.ContactPickerRoute

/**
 * Composable-лямбды навигационных точек входа фичи «Контакты» без захвата внешнего состояния,
 * вынесенные в именованные свойства.
 */
internal val contactsRouteLambda:
    @Composable
    Scope.(FeatureContactsRoute) -> Unit =
    {
        ContactsRoute()
    }

/**
 * Only route.contactId reaches ContactCardRoute; the Scope receiver is not used.
 */
internal val contactCardRouteLambda:
    @Composable
    Scope.(FeatureContactCardRoute) -> Unit =
    { route ->
        ContactCardRoute(contactId = route.contactId)
    }

/**
 * Passes route.excludeIds on unchanged to ContactPickerRoute; the Scope receiver is not used.
 */
internal val contactPickerRouteLambda:
    @Composable
    Scope.(FeatureContactPickerRoute) -> Unit =
    { route ->
        ContactPickerRoute(excludeIds = route.excludeIds)
    }
