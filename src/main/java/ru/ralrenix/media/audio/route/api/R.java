package ru.ralrenix.media.audio.route.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
