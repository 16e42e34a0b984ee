package com.cynefen.sdk.localauthentication.utils;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Device checks used by local authentication.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * @return true when the device has a screen lock (PIN, pattern or password), so device
     * credentials can stand in for biometrics.
     */
    public static boolean isDeviceSecured(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isDeviceSecure();
    }
}
