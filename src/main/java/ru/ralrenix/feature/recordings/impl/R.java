package ru.ralrenix.feature.recordings.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
