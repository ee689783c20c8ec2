package ru.ralrenix.core.protocol;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
