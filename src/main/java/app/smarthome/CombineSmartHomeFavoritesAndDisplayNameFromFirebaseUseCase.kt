/*
 * Thin wrapper that hands the devices and the favourites result to
 * CombineFavoritesAndNamesContinuation, built anew on every call with the stored context, and
 * returns its list.
 */
package app.smarthome

import android.content.Context
import app.result.Result
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.SmartHomeDeviceDetails

/**
 * The devices with the names and favourite flags the user gave them (see
 * CombineFavoritesAndNamesContinuation); a device without a name gets its type's placeholder.
 */
class CombineSmartHomeFavoritesAndDisplayNameFromFirebaseUseCase(private val context: Context) {
    operator fun invoke(devices: List<BshDevice>, favoritesResult: Result<List<SmartHomeDeviceDetails>>): List<BshDevice> =
        CombineFavoritesAndNamesContinuation(context).invoke(devices, favoritesResult)
}
