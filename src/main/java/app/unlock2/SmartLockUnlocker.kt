/*
 * Unlocks a smart lock through the Cynefen smart-home SDK. It uses the authentication and refresh
 * tokens stored in the encrypted preferences, each passed through KeyStoreUtils.aesEncrypt before
 * sending. The SDK's failure and success callbacks are forwarded unchanged to the caller's
 * LockCallback.
 */
package app.unlock2

import app.repository.LockRepository
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.KeyStoreUtils
import com.cynefen.sdk.smarthome.model.LockUnlockResponse
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import app.push.firebase.EncryptedSharedPreferencesStore as AuthRepository

class SmartLockUnlocker(val sharedPreferences : AuthRepository) : LockRepository {
    /**
     * Each token comes from its own stored key; a missing value is encrypted as an empty string.
     */
    override fun unlockLock(membershipId: String, lockId: String, callback: LockRepository.LockCallback) {
        val driverToken =
            KeyStoreUtils.aesEncrypt(sharedPreferences.getSharedPreferences().getString("SMART_HOME_AUTHENTICATION_TOKEN", ""))
        val refreshToken =
            KeyStoreUtils.aesEncrypt(sharedPreferences.getSharedPreferences().getString("SMART_HOME_REFRESH_TOKEN", ""))
        // If the SDK returns no instance, the safe call skips the request and the callback is
        // never invoked.
        CynefenSDKSmartHome.getInstance()?.lockUnlockSmartLock(
            driverToken.toString(),
            refreshToken.toString(),
            membershipId,
            lockId,
            object : ICynefenSDKSmartHome.IOnLockUnlockSmartLockListener {
                override fun onFailed(error: CynefenError) {
                    callback.onFailed(error)
                }

                // The response is passed on even when null, so LockCallback must accept a null
                // unlock result.
                override fun onSuccess(o: LockUnlockResponse?) {
                    val lockUnlockResponse = o as LockUnlockResponse?
                    callback.onUnlocked(lockUnlockResponse)
                }

            })
    }
}
