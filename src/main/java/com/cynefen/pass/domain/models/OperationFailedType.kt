/*
 * Ordinals follow declaration order, so inserting or moving an entry changes the numbers that
 * branching relies on. DEFAULT has ordinal 5.
 */
package com.cynefen.pass.domain.models

/**
 * Why an unlock or device operation failed, as the unlock result handling tells them apart; the
 * order is the one the site sheet's unlock handling branches on (GENERAL_ERROR 0 ... LOCK_ERROR 4).
 */
enum class OperationFailedType {
    GENERAL_ERROR,
    CONNECTION_ERROR,
    LOCATION_PERMISSION,
    BLUETOOTH_PERMISSION,
    LOCK_ERROR,
    DEFAULT,
}
