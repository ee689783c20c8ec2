package ru.ralrenix.media.video.camera.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
