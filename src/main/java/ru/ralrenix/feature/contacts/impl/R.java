package ru.ralrenix.feature.contacts.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
