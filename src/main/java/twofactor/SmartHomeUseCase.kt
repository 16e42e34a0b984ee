package twofactor

/**
 * The smart-home use case the main screen takes. Its callers in the build use no member of it yet
 * (the biometric redeem flow that triggers it is still out).
 */
class SmartHomeUseCase
