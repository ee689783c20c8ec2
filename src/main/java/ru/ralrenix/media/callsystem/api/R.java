package ru.ralrenix.media.callsystem.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
