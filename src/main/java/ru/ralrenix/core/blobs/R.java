package ru.ralrenix.core.blobs;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
