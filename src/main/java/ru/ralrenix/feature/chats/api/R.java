package ru.ralrenix.feature.chats.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
