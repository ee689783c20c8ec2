package ru.ralrenix.feature.conference.call.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
