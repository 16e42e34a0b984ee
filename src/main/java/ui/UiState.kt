/*
 * States for the NFC wallet screen, grouped by prefix: server contact, NFC, Bluetooth, LR range
 * and the wallet lifecycle.
 */
package ui

/** The states the NFC wallet screen goes through, as the wallet handler reports them. */
enum class UiState {
    CONTACTING_SERVER,
    SERVER_ERR,
    NFC_ACTIVE,
    NFC_ERR,
    BLE_DISABLED,
    BLE_IDLE,
    BLE_IN_RANGE,
    BLE_TRANSACTION,
    BLE_SUCCESS,
    BLE_ERR,
    LR_IN_RANGE,
    LR_OUT_OF_RANGE,
    NO_WALLET_ACTIVE,
    WALLET_CREATING,
    WALLET_ADD_PENDING,
    WALLET_ACTIVE,
    WALLET_ERROR,
}
