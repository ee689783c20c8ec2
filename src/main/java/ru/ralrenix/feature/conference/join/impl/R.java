package ru.ralrenix.feature.conference.join.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
