package ru.ralrenix.feature.contacts.impl.presentation.picker

import ru.ralrenix.core.ui.widget.selection.AppCheckState

// Map the selection state onto the three-state checkbox state:
// None -> Off, Some -> Partial, All -> On.
fun PickerSelection.toCheckState(): AppCheckState = when (this) {
    // Without an else branch, adding a PickerSelection value stops compilation until it is mapped
    // here.
    PickerSelection.None -> AppCheckState.Off
    PickerSelection.Some -> AppCheckState.Partial
    PickerSelection.All -> AppCheckState.On
}
