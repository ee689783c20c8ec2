package ru.ralrenix.app.shared;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
