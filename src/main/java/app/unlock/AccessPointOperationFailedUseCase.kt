/*
 * Turns an SDK failure plus the current connectivity into a typed result. The type is picked by
 * the first matching rule. The message is then unwrapped from a JSON body where possible.
 */
package app.unlock

import com.cynefen.pass.domain.models.OperationFailedResult
import com.cynefen.pass.domain.models.OperationFailedType
import com.cynefen.sdk.ble.CynefenBLEErrors
import com.cynefen.sdk.model.CynefenError
import org.json.JSONObject

/**
 * Tells why an unlock failed, for the unlock result handling: a missing Bluetooth or location
 * permission (the SDK's permission errors), no network, or a general error. A failure without an
 * error gives the default result, whose empty message shows nothing. The SDK hands an API error's
 * JSON body on whole as the message: the error carries the message that body holds, as it is shown.
 */
class AccessPointOperationFailedUseCase {
    operator fun invoke(error: CynefenError?, isOnline: Boolean): OperationFailedResult {
        // A null error returns the default result right away, with no type or message worked out.
        error ?: return OperationFailedResult()
        // The permission checks come before connectivity, so a missing Bluetooth permission while
        // offline still reports BLUETOOTH_PERMISSION, not CONNECTION_ERROR.
        val type = when {
            error.code == CynefenBLEErrors.getBleBluetoothPermissionNotGranted().code -> OperationFailedType.BLUETOOTH_PERMISSION
            error.code == CynefenBLEErrors.getBleLocationPermissionNotGranted().code -> OperationFailedType.LOCATION_PERMISSION
            !isOnline -> OperationFailedType.CONNECTION_ERROR
            else -> OperationFailedType.GENERAL_ERROR
        }
        // For a message like {"message":"Door offline"}, the shown error carries "Door offline"
        // with the same code. Plain text, a null message or a missing key makes the parse fail,
        // and runCatching then keeps the original error.
        val shown = runCatching { CynefenError(JSONObject(error.message).getString("message"), error.code) }.getOrDefault(error)
        return OperationFailedResult(type, shown)
    }
}
