/*
 * Turns a door into a selected access point and returns the unlocking repository's stream of
 * results for it. The door is given either as an id string or as an AccessPoint object. Both entry
 * points load the user's data first. If that load fails, the stream carries one FAILED result. If
 * no door, site or credential matches, the stream carries one default result. Only the AccessPoint
 * path copies each reported state into a shared stream for other screens.
 */
package app.unlock

import app.model.AccessPointRole
import app.state.AccessPointState
import androidx.fragment.app.FragmentActivity
import app.pass.util.PassBridge
import app.repository.FirebaseRepository
import app.repository.OnAirPassRepository
import app.result.Result
import com.cynefen.pass.domain.models.UnlockAccessPointResult
import com.cynefen.pass.models.AccessPoint
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import logging.AppLogger

class UnlockAccessPointUseCase(
    private val unlocker: OnAirPassRepository,
    private val userDataRepository: FirebaseRepository,
    private val selectionFactory: PassBridge
) {

    // Searches the sites of every credential for a door with the given id
    suspend operator fun invoke(
        activity: FragmentActivity,
        doorId: String,
        navigationType: AccessPointRole
    ): Flow<UnlockAccessPointResult> {
        // On a failed load the caller gets a one-item flow with state FAILED and error code -1. No
        // unlock is attempted.
        val userData = when (val result = userDataRepository.fetchUserData()) {
            is Result.Success -> result.value
            is Result.Failed -> {
                AppLogger.log("UnlockAccessPointUseCase: Failed to fetch user data", "DevicesProcessing")
                val failed = UnlockAccessPointResult(
                    AccessPointState.FAILED,
                    error = CynefenError("UnlockAccessPointUseCase: Failed to fetch user data", -1)
                )
                return flowOf(failed)
            }
        }
        AppLogger.log("UnlockAccessPointUseCase: doorId: $doorId, navigationType: $navigationType", "DevicesProcessing")
        var selectedAccessPoint: CynefenSelectedAccessPoint? = null
        // The break leaves only the site loop, so the search goes on through later credentials. A
        // match found in a later credential replaces an earlier one.
        for (credential in userData.credentials.values) {
            // A credential with no sites map is skipped.
            val sites = credential.sites?.values ?: continue
            for (site in sites) {
                // Matching compares the door's id as text. A door whose id is 42 matches the
                // string "42".
                val door = site.doors?.values?.firstOrNull { door ->
                    door.id.toString() == doorId
                } ?: continue
                selectedAccessPoint = selectionFactory.toSelectedAccessPoint(door, site.id, credential)
                break
            }
        }

        return if (selectedAccessPoint != null) {
            unlocker.observeAccessPoint(selectedAccessPoint, navigationType, activity)
        } else {
            // With no matching door the flow holds one default-constructed result, and no error is
            // set.
            flowOf(UnlockAccessPointResult())
        }
    }

    /** The door with the id [siteId] (as a widget carries it), unlocked for [accessPointRole]. */
    suspend fun unlockByDoorId(capabilities: FragmentActivity, siteId: String, accessPointRole: AccessPointRole) =
        invoke(capabilities, siteId, accessPointRole)

    /**
     * Takes the door, site and credential key straight from the AccessPoint, with no search.
     */
    suspend operator fun invoke(
        accessPoint: AccessPoint,
        navigationType: AccessPointRole,
        activity: FragmentActivity
    ): Flow<UnlockAccessPointResult> {
        AppLogger.log("UnlockAccessPointUseCase: accessPoint: $accessPoint, navigationType: $navigationType", "DevicesProcessing")

        val userData = when (val result = userDataRepository.fetchUserData()) {
            is Result.Success -> result.value
            is Result.Failed -> {
                AppLogger.log("UnlockAccessPointUseCase: Failed to fetch user data", "DevicesProcessing")
                val failed = UnlockAccessPointResult(
                    AccessPointState.FAILED,
                    error = CynefenError("UnlockAccessPointUseCase: Failed to fetch user data", -1)
                )
                return flowOf(failed)
            }
        }

        // Looks up the credential by the access point's passId. An unknown passId leaves it null.
        val credential = userData.credentials[accessPoint.passId]
        val door = accessPoint.door
        val siteId = accessPoint.siteId
        // Either one missing ends the call with the same default one-item flow the id path uses.
        if (siteId == null || credential == null) {
            return flowOf(UnlockAccessPointResult())
        }
        val selectedAccessPoint = selectionFactory.toSelectedAccessPoint(
            door = door,
            siteId = siteId,
            credential = credential
        )
        AppLogger.log("UnlockAccessPointUseCase: selectedAccessPoint: $selectedAccessPoint", "DevicesProcessing")
        // Each state is emitted to the shared stream before it reaches this flow's collector. A
        // slow subscriber of the shared stream therefore holds up this flow as well.
        return unlocker.observeAccessPoint(selectedAccessPoint, navigationType, activity)
            .onEach { accessPointStates.emit(accessPoint to it.accessPointState) }
    }

    /**
     * The shared flow has no replay or buffer. An emit with no subscribers is dropped, and a
     * screen that subscribes later sees only states reported after that.
     */
    companion object {
        /** The state each unlock of a door reports, for every screen that lists the door (the app's one stream). */
        val accessPointStates = MutableSharedFlow<Pair<AccessPoint, AccessPointState>>()
    }
}
