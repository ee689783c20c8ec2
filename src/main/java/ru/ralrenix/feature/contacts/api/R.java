package ru.ralrenix.feature.contacts.api;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
