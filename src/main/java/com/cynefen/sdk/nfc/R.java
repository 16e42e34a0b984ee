package com.cynefen.sdk.nfc;

public final class R {
    private R() {}
}
