package ru.ralrenix.feature.chats.database;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
