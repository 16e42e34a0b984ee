/*
 * Bundles the light, dimmer and garage door use cases into one value.
 */
package app.smarthome

data class SmartHomeDevicesUseCases(
    val toggleLightUseCase: ToggleLightUseCase,
    val toggleDimmerUseCase: ToggleDimmerUseCase,
    val adjustDimmerUseCase: AdjustDimmerUseCase,
    val toggleGarageDoorUseCase: ToggleGarageDoorUseCase
)
