package ru.ralrenix.feature.conference.info.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
