package app.onair.firebase

import app.repository.PassSyncRepository
import javax.inject.Inject

/**
 * Holds the pass sync repository and declares no members.
 */
class PassManagementUseCase @Inject constructor(
    private val passManagementRepository: PassSyncRepository,
)
