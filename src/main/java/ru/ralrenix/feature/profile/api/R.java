package ru.ralrenix.feature.profile.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
