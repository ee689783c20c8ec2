package ru.ralrenix.feature.conference.join.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
