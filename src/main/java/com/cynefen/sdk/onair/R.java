package com.cynefen.sdk.onair;

public final class R {
    private R() {}
    public static final class string {
        public static int app_name = 2131886165;
        private string() {}
    }
}
