/*
 * Declares the smart-home operations callers use: flows that stream device, door and property
 * state as Result values, suspend calls for the favourite flag and the pass refresh, and a sign-in
 * that reports through a listener.
 */
package daltevel

import app.result.SdkResult as CynefenResult2
import app.result.Result
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.cynefen.pass.models.FirebaseSmartHomeDoorDetails
import com.cynefen.pass.models.SmartHomeDeviceDetails
import kotlinx.coroutines.flow.Flow
import app.smarthome.SmartHomeSignInListener

/**
 * The smart-home backend as its users see it: the device and door state it reports, the favourite
 * flag, the stored property ids and the smart-home pass and sign-in.
 */
interface DalteVelService {
    /**
     * A success carries the refresh token string of the new pass; every failure comes back as an
     * SdkResult, not an exception.
     */
    suspend fun refreshSmartHomePass(): CynefenResult2<String>

    /**
     * Forgets the known property ids both in memory and in the stored preferences.
     */
    fun clearPropertyIds()

    fun observeDoor(propertyId: String?, deviceId: String): Flow<Result<FirebaseSmartHomeDoorDetails>>

    fun observeDevice(propertyId: String, deviceId: String): Flow<Result<FirebaseSmartHomeDevice>>

    suspend fun setFavorite(deviceId: String?, value: Boolean?): Result<Unit>

    /** The display names and favourite flags the signed-in smart-home user gave their devices. */
    fun observeDeviceDetails(): Flow<Result<List<SmartHomeDeviceDetails>>>

    /** The state of every device of a property, now and after every change. */
    fun observeProperty(propertyId: String): Flow<Result<List<FirebaseSmartHomeDevice>>>

    /**
     * refreshOnInvalidToken lets a failed sign-in fetch a new token once; listener may be null
     * when nobody waits on the outcome.
     */
    fun signInWithToken(token: String, refreshOnInvalidToken: Boolean, listener: SmartHomeSignInListener?)
}
