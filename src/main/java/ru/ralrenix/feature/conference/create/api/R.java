package ru.ralrenix.feature.conference.create.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
