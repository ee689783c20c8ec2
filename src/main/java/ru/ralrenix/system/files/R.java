package ru.ralrenix.system.files;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
