package ru.ralrenix.media.video.render;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
