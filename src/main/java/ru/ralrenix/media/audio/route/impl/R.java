package ru.ralrenix.media.audio.route.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
