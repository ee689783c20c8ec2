package ru.ralrenix.feature.contacts.network;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
