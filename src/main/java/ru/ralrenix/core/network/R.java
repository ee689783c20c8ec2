package ru.ralrenix.core.network;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
