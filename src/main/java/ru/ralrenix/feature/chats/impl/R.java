package ru.ralrenix.feature.chats.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
