package ru.ralrenix.system.permission.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
