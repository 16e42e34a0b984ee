package com.cynefen.sdk.localauthentication;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int app_name = 2131886165;
    }

    public static final class style {
        private style() {}
        public static int Theme_AppCompat_Translucent = 2131952275;
    }
}
