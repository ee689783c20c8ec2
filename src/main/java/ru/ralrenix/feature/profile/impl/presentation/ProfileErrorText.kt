/*
 * Maps each ProfileError category to its localized message with stringResource. Because
 * stringResource is composable, this mapping can only be called from composable code.
 */
package ru.ralrenix.feature.profile.impl.presentation

import androidx.compose.runtime.Composable

import org.jetbrains.compose.resources.stringResource

import ralrenix.feature.profile.impl.generated.resources.Res
import ralrenix.feature.profile.impl.generated.resources.profile_error_empty_name
import ralrenix.feature.profile.impl.generated.resources.profile_error_name_taken
import ralrenix.feature.profile.impl.generated.resources.profile_error_denied
import ralrenix.feature.profile.impl.generated.resources.profile_error_picture
import ralrenix.feature.profile.impl.generated.resources.profile_error_not_sent

/**
 * The when covers every enum entry and is used as the return value. Adding a ProfileError entry
 * fails compilation until it gets a string here.
 */
@Composable
fun ProfileError.text(): String = when (this) {
    ProfileError.EmptyName -> stringResource(Res.string.profile_error_empty_name)
    ProfileError.NameTaken -> stringResource(Res.string.profile_error_name_taken)
    ProfileError.Denied -> stringResource(Res.string.profile_error_denied)
    ProfileError.PictureUnreadable -> stringResource(Res.string.profile_error_picture)
    ProfileError.NotSent -> stringResource(Res.string.profile_error_not_sent)
}
