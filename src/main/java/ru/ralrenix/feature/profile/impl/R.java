package ru.ralrenix.feature.profile.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static int vg_log_paths = 0x7f140001;
    }
}
