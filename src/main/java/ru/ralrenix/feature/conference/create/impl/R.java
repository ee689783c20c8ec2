package ru.ralrenix.feature.conference.create.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
