package ru.ralrenix.feature.main.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
