package ru.ralrenix.feature.conference.call.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
