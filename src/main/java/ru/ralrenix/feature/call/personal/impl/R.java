package ru.ralrenix.feature.call.personal.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int incoming_call_channel = 0x7f110069;
        public static int incoming_call_channel_description = 0x7f11006a;
    }
}
