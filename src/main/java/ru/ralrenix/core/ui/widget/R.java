package ru.ralrenix.core.ui.widget;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
