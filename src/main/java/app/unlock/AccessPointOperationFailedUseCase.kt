package app.unlock

import com.cynefen.pass.domain.models.OperationFailedResult
import com.cynefen.pass.domain.models.OperationFailedType
import com.cynefen.sdk.ble.CynefenBLEErrors
import com.cynefen.sdk.model.CynefenError

/**
 * Tells why an unlock failed, for the unlock result handling: a missing Bluetooth or location
 * permission (the SDK's permission errors), no network, or a general error. A failure without an
 * error gives the default result, whose empty message shows nothing.
 */
class AccessPointOperationFailedUseCase {
    operator fun invoke(error: CynefenError?, isOnline: Boolean): OperationFailedResult {
        error ?: return OperationFailedResult()
        val type = when {
            error.code == CynefenBLEErrors.getBleBluetoothPermissionNotGranted().code -> OperationFailedType.BLUETOOTH_PERMISSION
            error.code == CynefenBLEErrors.getBleLocationPermissionNotGranted().code -> OperationFailedType.LOCATION_PERMISSION
            !isOnline -> OperationFailedType.CONNECTION_ERROR
            else -> OperationFailedType.GENERAL_ERROR
        }
        return OperationFailedResult(type, error)
    }
}
