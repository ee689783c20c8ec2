package ru.ralrenix.thirdparty.webrtc;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
