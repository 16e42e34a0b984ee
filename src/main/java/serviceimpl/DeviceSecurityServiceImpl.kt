/*
 * Answers whether the phone has a screen lock. It wraps the keyguard's isDeviceSecure verdict in a
 * Result, so callers get a failure message rather than a plain false.
 */
package serviceimpl

import android.app.KeyguardManager
import android.content.Context
import app.result.Result
import com.cynefen.pass.CynefenPassApplication
import firebase.DeviceSecurityService

/**
 * Reads the phone's security settings from the keyguard of the running application.
 */
class DeviceSecurityServiceImpl : DeviceSecurityService {
    override suspend fun getPhoneSettings(): Result<Boolean> {
        // A missing keyguard service gives a Failed result instead of a crash.
        val keyguard = CynefenPassApplication.appContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
            ?: return Result.Failed("Keyguard service not available")
        return if (keyguard.isDeviceSecure) {
            Result.Success(true)
        } else {
            Result.Failed("No screen lock set on this device")
        }
    }
}
