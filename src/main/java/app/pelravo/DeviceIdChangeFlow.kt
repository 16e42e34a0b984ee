/*
 * Turns a stream of device-ID snapshots into a stream of Unit ticks, forcing a logout when the
 * stored ID belongs to another device. Each snapshot goes to DeviceIdChangeCollector, which either
 * saves the device list or launches sign-out and cleanup in the service's application scope. The
 * tick is emitted either way, without waiting for that cleanup.
 */
package app.pelravo

import app.result.Result
import com.cynefen.pass.CynefenPassApplication
import com.google.firebase.database.DataSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.AppLogger

internal class DeviceIdChangeFlow(
    private val source: Flow<DataSnapshot>,
    private val deviceId: String,
    private val fallbackDeviceId: String,
    private val service: PelraVoServiceImpl
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(
            DeviceIdChangeCollector(
                collector = collector,
                deviceId = deviceId,
                fallbackDeviceId = fallbackDeviceId,
                service = service
            )
        )
    }

    private class DeviceIdChangeCollector(
        private val collector: FlowCollector<Unit>,
        private val deviceId: String,
        private val fallbackDeviceId: String,
        private val service: PelraVoServiceImpl
    ) : FlowCollector<DataSnapshot> {

        override suspend fun emit(value: DataSnapshot) {
            // If the node is missing, or there is no current activity to show the logout dialog
            // on, both branches are skipped and only the tick is emitted.
            if (value.exists()) {
                val mainActivity = CynefenPassApplication.getInstance().currentActivity
                if (mainActivity != null) {
                    val remoteValue = value.value.toString()
                    // For example, with deviceId "A" and fallbackDeviceId "B", a stored "B" keeps
                    // the session, while a stored "C" starts the logout.
                    if (remoteValue == deviceId || remoteValue == fallbackDeviceId) {
                        service.saveDeviceList(fallbackDeviceId)
                    } else {
                        // The listener is registered before signOut below, so it sees the change
                        // to no user and then deletes the token and shows the dialog.
                        val authStateListener = AuthStateLogoutListener(service, mainActivity)

                        service.cynefenFirebaseService.auth().addAuthStateListener(authStateListener)
                        service.applicationScope.launch {
                            // A null use case is treated like a missing pass, so a pass is deleted
                            // only when an ID is found; the sign-out steps below run in both
                            // cases.
                            val bshPass = service.getSmartHomePassIdUseCase?.getSmartHomePassId() ?: Result.Failed("No BSH pass")

                            when (bshPass) {
                                is Result.Failed -> {
                                    AppLogger.log("No BSH pass", tag = "SmartHome")
                                    Unit
                                }

                                is Result.Success -> {
                                    service.deletePass(bshPass.value)
                                }
                            }

                            service.logSignOutOtherDevice("")
                            service.cynefenFirebaseService.auth().signOut()
                            service.sessionPersistenceService.clearSession()
                            service.clearAllWidgetDataUseCase.execute()
                            service.cynefenSmartHomeDevicesRepository.clearDevices()
                        }
                    }
                }
            }

            collector.emit(Unit)
        }
    }
}
