package ru.ralrenix.feature.conference.list.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
