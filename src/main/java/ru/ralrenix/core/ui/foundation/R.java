package ru.ralrenix.core.ui.foundation;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
