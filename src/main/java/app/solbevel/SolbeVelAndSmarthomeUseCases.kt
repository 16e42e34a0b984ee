package app.solbevel

/**
 * Container for all those use cases.
 */
data class SolbeVelAndSmarthomeUseCases(
    val mergeOnairAndSmartHomeDevicesListUseCase: MergeDevicesListUseCase,
    val updateSmartHomeLockUIStateUseCase: UpdateSmartHomeLockUIStateUseCase,
    val updateOnairDoorUIStateUseCase: UpdateOnairDoorUIStateUseCase,
    val handleWarningBasedOnDeviceStateUseCase: HandleWarningBasedOnDeviceStateUseCase,
    val getFilteredItemDevicesUseCase: GetFilteredItemDevicesUseCase,
    val combineAccessPointSitesWithSmartHome: CombineAccessPointSitesUseCase,
)
