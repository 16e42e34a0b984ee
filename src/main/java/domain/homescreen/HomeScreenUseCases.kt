/*
 * Bundles the home-screen helpers into one value so they can be handed around together.
 */
package domain.homescreen

/**
 * Holds twelve references and no logic. Being a data class, its equals and copy cover every
 * helper, so two bundles are equal only when each pair of helpers is equal.
 */
internal data class HomeScreenUseCases(
    val determineHomeScreenStateUseCase: HomeScreenStateDeterminer,
    val getHomeScreenFavoriteDevicesUseCase: FavoriteDevicesDependencies,
    val handleHomeScreenWarningsUseCase: DeviceSourceHolder,
    val getHomeScreenListDevicesUseCase: ListDevicesDependencies,
    val updateHomeScreenListDeviceUIStateUseCase: ListDeviceUiStateUpdater,
    val updateHomeScreenFavoriteDeviceUIStateUseCase: FavoriteDeviceUiStateUpdater,
    val getFilteredHomeScreenListDevicesUseCase: HomeScreenDeviceFilter,
    val getHomeScreenDevicesGroupedBySiteUseCase: DevicesGroupedBySite,
    val updateHomeScreenListBSHDeviceUIStateUseCase: SmartHomeListDeviceUiStateUpdater,
    val updateHomeScreenFavoriteBSHDeviceUIStateUseCase: SmartHomeFavoriteDeviceUiStateUpdater,
    val shouldShowRestartButtonUseCase: HomeScreenDependencies,
    val isSmartHomeLoggedInUseCase: ScreenStateHolder
)
