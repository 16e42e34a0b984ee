/*
 * Bundles the two alert-decision use cases and two store-holding classes into one value for
 * callers.
 */
package app.update

data class AppUpdateUseCases(
    val shouldShowForceUpdateAlertUseCase: ShouldShowForceUpdateAlertUseCase,
    val shouldShowFlexibleUpdateAlertUseCase: ShouldShowFlexibleUpdateAlertUseCase,
    val flexUpdateHasBeenShownUseCase: RemoteConfigValidator,
    val appUpdateCompletedUseCase: RemoteConfigCache
)
