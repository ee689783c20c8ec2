package ru.ralrenix.core.ui.navigation;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
