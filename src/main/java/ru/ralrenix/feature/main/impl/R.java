package ru.ralrenix.feature.main.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
