/*
 * Bundles the door and access point use cases into one value, so a caller can take them as a
 * single dependency. The door states it exposes are read through the UnlockAccessPointUseCase type
 * rather than the bundled instance, so every bundle sees the same states.
 */
package app.unlock

/**
 * As a data class, two bundles are equal when each of their use cases is equal, and copy can
 * replace one use case while keeping the rest.
 */
data class OnairUseCases(
    val filterFavoriteUseCase: FilterFavoriteUseCase,
    val getAccessPointsUseCase: GetAccessPointsUseCase,
    val checkAllDoorsAreBluetoothUseCase: CheckAllDoorsAreBluetoothUseCase,
    val checkIfAnyDoorsAreBluetoothUseCase: CheckIfAnyDoorsAreBluetoothUseCase,
    val getAccessPointsGroupedBySiteUseCase: GetAccessPointsGroupedBySiteUseCase,
    val getRecentlyUsedDoorsUseCase: GetRecentlyUsedDoorsUseCase,
    val getFilteredRecentlyUsedDoorsUseCase: GetFilteredRecentlyUsedDoorsUseCase,
    val addRecentlyUsedDoorUseCase: AddRecentlyUsedDoorUseCase,
    val getAccessPointsFilterByRecentlyUsedDoorsUseCase: GetAccessPointsFilterByRecentlyUsedDoorsUseCase,
    val sortAccessPointsUseCase: SortAccessPointsUseCase,
    val accessPointOperationFailedUseCase: AccessPointOperationFailedUseCase,
    val unlockAccessPointUseCase: UnlockAccessPointUseCase,
    val filterDoorsAfterExpirationDaysUseCase: FilterDoorsAfterExpirationDaysUseCase,
    val getRecentlyUsedDoorsFlowUseCase: GetRecentlyUsedDoorsFlowUseCase,
    val getAccessPointByDoorIdUseCase: GetAccessPointByDoorIdUseCase,
) {
    /** Each door's state as its unlocks report it, wherever the unlock was started (the site's doors sheet follows it). */
    val accessPointStates get() = UnlockAccessPointUseCase.accessPointStates
}
