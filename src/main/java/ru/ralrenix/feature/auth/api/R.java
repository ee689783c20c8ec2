package ru.ralrenix.feature.auth.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
