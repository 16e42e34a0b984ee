/*
 * Reuses the Goldfinger AES cipher factory unchanged, except that it reports that no user
 * authentication is required.
 */
package com.cynefen.sdk.localauthentication.biometrics.crypto.impl;

import android.content.Context;

import co.infinum.goldfinger.crypto.impl.AesCipherFactory;

public class UnlockedAesCipherFactory extends AesCipherFactory {

    public UnlockedAesCipherFactory(Context context) {
        super(context);
    }

    @Override
    public boolean isUserAuthRequired() {
        return false;
    }
}
