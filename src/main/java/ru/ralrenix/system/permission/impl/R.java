package ru.ralrenix.system.permission.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
