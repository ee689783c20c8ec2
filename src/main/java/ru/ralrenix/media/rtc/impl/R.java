package ru.ralrenix.media.rtc.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
