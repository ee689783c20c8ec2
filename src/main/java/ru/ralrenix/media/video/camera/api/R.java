package ru.ralrenix.media.video.camera.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
