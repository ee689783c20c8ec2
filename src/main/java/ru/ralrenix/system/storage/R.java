package ru.ralrenix.system.storage;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
