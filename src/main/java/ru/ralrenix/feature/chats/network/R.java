package ru.ralrenix.feature.chats.network;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
