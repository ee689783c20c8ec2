package ru.ralrenix.media.rtc.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
