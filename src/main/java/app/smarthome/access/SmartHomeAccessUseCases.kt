package app.smarthome.access

import app.smarthome.LockUnlockDevicesRepository

/**
 * The use cases of the smart-home guest screens: checking a phone number and a name, telling
 * guests apart, removing and changing a guest, and listing a property's guests.
 */
data class SmartHomeAccessUseCases(
    val validatePhoneNumber: LockUnlockDevicesRepository,
    val validateNameUseCase: InputValidator,
    val checkIsAccessAGuestUseCase: CheckIsAccessAGuestUseCase,
    val deleteSmartHomeGuestUseCase: SmartHomeAccessService,
    val updateSmartHomeGuestDataUseCase: UpdateSmartHomeGuestDataUseCase,
    val filterAndSortUserAccessesUseCase: FilterAndSortUserAccessesUseCase
)
