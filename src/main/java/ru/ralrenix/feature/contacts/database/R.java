package ru.ralrenix.feature.contacts.database;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
