package ru.ralrenix.media.callsystem.impl;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int notification_call = 0x7f0800b8;
    }

    public static final class string {
        private string() {
        }

        public static int call_notification_channel = 0x7f110021;
        public static int call_notification_channel_description = 0x7f110022;
        public static int call_notification_hang_up = 0x7f110024;
        public static int call_notification_ongoing = 0x7f110027;
        public static int call_notification_ongoing_personal = 0x7f110028;
        public static int call_notification_participants = 0x7f11002a;
    }
}
