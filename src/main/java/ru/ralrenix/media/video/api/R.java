package ru.ralrenix.media.video.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
