package firebase

import app.result.Result

/**
 * Tells whether the phone's own security settings are in place (a screen lock), which adding a
 * pass to the wallet needs (implemented by serviceimpl.DeviceSecurityServiceImpl).
 */
interface DeviceSecurityService {
    /** Success when the phone is secured by a screen lock; Failed with the reason otherwise. */
    suspend fun getPhoneSettings(): Result<Boolean>
}
