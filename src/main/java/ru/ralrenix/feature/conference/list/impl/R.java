package ru.ralrenix.feature.conference.list.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
