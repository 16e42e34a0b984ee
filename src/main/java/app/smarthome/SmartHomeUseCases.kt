/*
 * Groups five Firebase smart home use cases so they can be passed around as one value.
 */
package app.smarthome

/**
 * Being a data class, it compares and copies by these five fields.
 */
data class SmartHomeUseCases(
    val combineSmartHomeFavoritesAndDisplayNameFromFirebaseUseCase: CombineSmartHomeFavoritesAndDisplayNameFromFirebaseUseCase,
    val getSmartHomeDisplayNameAndFavoriteFirebaseUseCase: GetSmartHomeDisplayNameAndFavoriteFirebaseUseCase,
    val getSmartHomeStateFromPropertyFirebaseUseCase: GetSmartHomeStateFromPropertyFirebaseUseCase,
    val mergeSmartHomeApiDevicesWithFirebaseUseCase: MergeSmartHomeApiDevicesWithFirebaseUseCase,
    val getSmartHomeDeviceByIdUseCase: GetSmartHomeDeviceByIdUseCase
)
