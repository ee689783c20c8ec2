package ru.ralrenix.core.ui.resources;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
