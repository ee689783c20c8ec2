package ru.ralrenix.feature.conference.info.database;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
