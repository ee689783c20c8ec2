package ru.ralrenix.feature.chats.impl.presentation

/**
 * «Показывали уже пустой блок?» — изменяемый флаг-держатель.
 */
internal class BlankShown(
    var shown: Boolean = false,
)
