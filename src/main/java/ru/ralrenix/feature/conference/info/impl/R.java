package ru.ralrenix.feature.conference.info.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
