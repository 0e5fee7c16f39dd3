package com.dorrobex.sdk.moduleTVKeyCode;

public final class R {
    private R() { }

    public static final class id {
        private id() { }

        public static final int btn = 2131165218;
        public static final int text = 2131165293;
    }

    public static final class layout {
        private layout() { }

        public static final int mo_demo_main_activity = 2131296284;
    }

    public static final class string {
        private string() { }

        public static final int app_name = 2131427360;
    }

}
