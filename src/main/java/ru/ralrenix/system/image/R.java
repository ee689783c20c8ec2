package ru.ralrenix.system.image;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
