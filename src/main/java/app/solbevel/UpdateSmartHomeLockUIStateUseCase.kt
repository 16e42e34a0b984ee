package app.solbevel

/**
 * Sets the lock state a smart-home lock shows in the device lists. The device-list use-case holder
 * names it; its callers use none of its members yet.
 */
class UpdateSmartHomeLockUIStateUseCase
