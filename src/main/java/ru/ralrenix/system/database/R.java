package ru.ralrenix.system.database;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
