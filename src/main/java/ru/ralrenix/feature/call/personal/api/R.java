package ru.ralrenix.feature.call.personal.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
