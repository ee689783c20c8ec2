package ru.ralrenix.feature.auth.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
