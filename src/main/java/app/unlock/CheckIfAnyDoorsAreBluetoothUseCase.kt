package app.unlock

/**
 * Whether any of the user's doors opens over Bluetooth. The door use-case holder OnairUseCases
 * names it; its callers use none of its members yet.
 */
class CheckIfAnyDoorsAreBluetoothUseCase
