package ru.ralrenix.app.androidApp;

public final class R {
    private R() {
    }

    public static final class bool {
        private bool() {
        }

        public static int splash_light_bars = 0x7f050002;
    }

    public static final class color {
        private color() {
        }

        public static int splash_background = 0x7f060058;
        public static int splash_mark = 0x7f060059;
        public static int splash_tile = 0x7f06005a;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int pip_hangup = 0x7f0800bf;
        public static int pip_mic = 0x7f0800c0;
        public static int pip_mic_off = 0x7f0800c1;
        public static int splash_mark = 0x7f0800c2;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_background = 0x7f0e0001;
        public static int ic_launcher_foreground = 0x7f0e0002;
        public static int ic_launcher_monochrome = 0x7f0e0003;
    }

    public static final class raw {
        private raw() {
        }

        public static int globalsign_root_r46 = 0x7f100000;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f11001e;
        public static int pip_hang_up = 0x7f1100b5;
        public static int pip_microphone_off = 0x7f1100b6;
        public static int pip_microphone_on = 0x7f1100b7;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_RalreNix = 0x7f120138;
        public static int Theme_RalreNix_Starting = 0x7f120139;
    }

    public static final class xml {
        private xml() {
        }

        public static int network_security_config = 0x7f140000;
    }
}
