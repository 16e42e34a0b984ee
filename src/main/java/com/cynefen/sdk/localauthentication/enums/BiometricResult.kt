package com.cynefen.sdk.localauthentication.enums

/** How the device can authenticate the user locally: biometrics, or the device credential (PIN, pattern, password). */
enum class BiometricResult {
    BIOMETRICS,
    DEVICE_CREDENTIALS,
}
