package ru.ralrenix.core.common;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
