package ru.ralrenix.feature.recordings.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
