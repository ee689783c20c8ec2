package ru.ralrenix.feature.conference.info.network;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
