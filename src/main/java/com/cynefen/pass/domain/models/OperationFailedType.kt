package com.cynefen.pass.domain.models

/** Why an unlock or device operation failed, as the unlock result handling tells them apart. */
enum class OperationFailedType {
    DEFAULT,
    GENERAL_ERROR,
    CONNECTION_ERROR,
    LOCATION_PERMISSION,
    BLUETOOTH_PERMISSION,
    LOCK_ERROR,
}
