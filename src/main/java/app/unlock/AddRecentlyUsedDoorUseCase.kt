/*
 * Appends the current time to the stored recently used doors and writes the whole list back. Any
 * exception from reading, copying or writing becomes a Failed result carrying its message.
 */
package app.unlock

import app.repository.RecentDoorsRepository
import app.result.Result
import com.cynefen.pass.models.RecentlyUsedDoor

/**
 * Records that a door was opened now: the time is added to the door's timestamps in the recently
 * used doors, or the door is added with this one time.
 */
class AddRecentlyUsedDoorUseCase(private val repository: RecentDoorsRepository) {
    suspend operator fun invoke(doorId: String): Result<Unit> =
        try {
            val now = System.currentTimeMillis()
            // Copies the stored list into a mutable ArrayList so entries can be replaced or added
            // before writing back.
            val doors = ArrayList(repository.getRecentlyUsedDoors())
            val index = doors.indexOfFirst { it.doorId == doorId }
            // indexOfFirst gives -1 when no entry has this id; the door is then added with one
            // timestamp.
            if (index == -1) {
                doors.add(RecentlyUsedDoor(doorId, listOf(now)))
            } else {
                // Only the first entry with a matching id is updated. For example, a door with
                // timestamps [100] opened at 200 becomes [100, 200].
                doors[index] = doors[index].copy(timestamps = doors[index].timestamps + now)
            }
            repository.setRecentlyUsedDoors(doors)
            Result.Success(Unit)
        } catch (e: Exception) {
            // Exceptions with no message still produce a readable failure text.
            Result.Failed(e.message ?: "Failed to store the recently used door")
        }
}
