package app.usecase.doors

import logging.AppLogger.logTagged
import app.result.Result
import app.unlock.GetSuspendedCredentialsUseCase
import com.cynefen.pass.models.WidgetDoorDomainModel
import com.cynefen.pass.services.pelravo.models.Credential

class WidgetRepositoryImpl(
    private val getAllDoorsForWidgetUseCase: GetAllDoorsForWidgetUseCase,
    private val widgetRepository: GetSuspendedCredentialsUseCase,
) {
    /**
     * Merges the given doors over the stored ones. A given door replaces any stored door with the
     * same id, and the given doors come last.
     */
    suspend fun filterSuspendedWidgetDoors(doors: ArrayList<WidgetDoorDomainModel>): ArrayList<WidgetDoorDomainModel> {
        // For repeated ids, distinctBy keeps the first door.
        val uniqueWidgetDoors = doors.distinctBy { it.id }
        val widgetDoorsIds = uniqueWidgetDoors.map { it.id }.toSet()

        val allWidgetDoors =
            getAllDoorsForWidgetUseCase
                .execute()
                .distinctBy { it.id }

        // On failure, no stored door is dropped for its pass and no door is marked suspended.
        when (val suspendedCredentials = widgetRepository.execute()) {
            is Result.Success<*> -> {
                // Credentials with a null id are dropped before matching.
                val userCredentialIds = (suspendedCredentials.value as List<Credential>).mapNotNull { it.id }.toSet()

                // The ids are those of the suspended credentials (no account id; the home list no
                // longer shows their doors): stored doors of a suspended pass are kept, plus the
                // given doors; each door is marked suspended when its pass is among them
                val allWidgetDoorsWithSuspendedCredentials =
                    allWidgetDoors
                        .filter { it.passId in userCredentialIds }
                        .filter { it.id !in widgetDoorsIds }
                        .plus(uniqueWidgetDoors)
                        .let { widgetDoors ->
                            if (userCredentialIds.isNotEmpty()) {
                                // Example: stored A(pass p1) and C(p2), given B(p3), suspended
                                // credentials {p1}. C is dropped, so the result is A with
                                // isSuspended true and B with isSuspended false.
                                widgetDoors.map {
                                    if (it.passId in userCredentialIds) {
                                        it.copy(isSuspended = true)
                                    } else {
                                        it.copy(isSuspended = false)
                                    }
                                }
                            } else {
                                // With no suspended credential, every stored door is already
                                // filtered out, and the given doors keep their own isSuspended.
                                widgetDoors
                            }
                        }

                logTagged(message = "GetFilteredWidgetDoorsBySuspendedUseCase allWidgetDoorsWithSuspendedCredentials: $allWidgetDoorsWithSuspendedCredentials", tag = "Widgets")
                return allWidgetDoorsWithSuspendedCredentials as ArrayList<WidgetDoorDomainModel>
            }

            is Result.Failed<*> -> {
                val filteredWidgetDoors =
                    allWidgetDoors
                        .filter { it.id !in widgetDoorsIds }
                        .plus(uniqueWidgetDoors)
                logTagged(message = "GetFilteredWidgetDoorsBySuspendedUseCase allWidgetDoors: $filteredWidgetDoors", tag = "Widgets")
                return filteredWidgetDoors as ArrayList<WidgetDoorDomainModel>
            }
        }
    }
}
