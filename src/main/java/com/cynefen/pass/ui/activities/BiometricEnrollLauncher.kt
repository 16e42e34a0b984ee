/*
 * Opens the system screen for enrolling a biometric: the general biometric action on Android 11
 * (API 30) and later, the fingerprint-only action on older releases.
 */
package com.cynefen.pass.ui.activities

import android.content.Intent
import android.provider.Settings

class BiometricEnrollLauncher(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        val ctx = activity
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            val enrollIntent = Intent(Settings.ACTION_BIOMETRIC_ENROLL)
            ctx.startActivity(enrollIntent)
        } else {
            ctx.startActivity(Intent(Settings.ACTION_FINGERPRINT_ENROLL))
        }
    }
}
