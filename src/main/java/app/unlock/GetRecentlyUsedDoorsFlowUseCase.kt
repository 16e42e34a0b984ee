/*
 * Builds the recently-used-doors stream from the stored value and the filter.
 */
package app.unlock

import app.push.firebase.EncryptedSharedPreferencesRepository
import com.cynefen.pass.models.RecentlyUsedDoor
import kotlinx.coroutines.flow.Flow

/**
 * The recently used doors kept in the encrypted preferences, as a stream that holds only the doors
 * used within the last week (RecentlyUsedDoorsFlow).
 */
class GetRecentlyUsedDoorsFlowUseCase(
    private val repository: EncryptedSharedPreferencesRepository,
    private val filter: GetFilteredRecentlyUsedDoorsUseCase,
) {
    /**
     * Reads the repository's current value once, when invoke is called, and hands that value with
     * the filter to RecentlyUsedDoorsFlow.
     */
    operator fun invoke(): Flow<List<RecentlyUsedDoor>> =
        RecentlyUsedDoorsFlow(repository.recentlyUsedDoors.value, filter)
}
