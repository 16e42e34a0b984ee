/*
 * Maps each user-data snapshot to a Result<UserData>, parsing credentials and acceptance dates.
 * For an existing snapshot it builds a UserData, stores it on the service, posts a
 * passes-refreshed event, and saves it as JSON in shared preferences. The emitted value and the
 * cached copy are therefore the same object.
 */
package app.pelravo

import app.result.Result
import com.cynefen.pass.models.MessageEvent
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.UserData
import com.google.firebase.database.DataSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import org.greenrobot.eventbus.EventBus

internal class ObserveUserDataFlow(
    private val source: Flow<DataSnapshot>,
    private val service: PelraVoServiceImpl
) : Flow<Result<UserData>> {

    override suspend fun collect(collector: FlowCollector<Result<UserData>>) {
        source.collect(UserDataCollector(collector, service))
    }

    private class UserDataCollector(
        private val collector: FlowCollector<Result<UserData>>,
        private val service: PelraVoServiceImpl
    ) : FlowCollector<DataSnapshot> {

        override suspend fun emit(value: DataSnapshot) {
            val result = when {
                // This is checked first, so while deletingPass is set even existing data is
                // ignored and no cached value is replaced.
                service.deletingPass -> {
                    Result.Failed("Monitoring is paused")
                }

                value.exists() -> {
                    UserData().also { userData ->
                        val children = value.children
                        val gson = service.gson

                        // Only the three keys below are read; any other child is ignored.
                        children.forEach { childDataSnapshot ->
                            when (childDataSnapshot.key) {
                                "credentials" -> childDataSnapshot.children.forEach { credentialChild ->
                                    credentialChild.value?.let { value ->
                                        val credential =
                                            gson.fromJson(gson.toJson(value), Credential::class.java)

                                        // Credentials with a null accountId or a null or empty
                                        // userName are skipped; for example, an entry whose
                                        // userName is "" never reaches addCredential.
                                        credential.takeIf { it.accountId != null }
                                            ?.takeIf { !it.userName.isNullOrEmpty() }
                                            ?.also {
                                                service.addCredential(
                                                    data = userData,
                                                    snapshot = credentialChild,
                                                    credential = it
                                                )
                                            }
                                    }
                                }

                                "privacyAcceptedDate" -> userData.privacyAcceptedDate =
                                    childDataSnapshot.value.toString()

                                "eulaAcceptedDate" -> userData.eulaAcceptedDate =
                                    childDataSnapshot.value.toString()
                            }
                        }

                        // Assigned before the event is posted, so the new data is already on the
                        // service when subscribers react.
                        service.userData = userData

                        AppLogger.log("===GET_USER_DATA_SUCCESS===> $userData", tag = "Firebase")

                        service.userData?.also {
                            EventBus.getDefault().post(MessageEvent("EVENT_ON_PASSES_REFRESHED"))

                            val json = gson.toJson(service.userData)

                            // apply() writes asynchronously; the JSON stored here comes from the
                            // same object emitted below.
                            service.sharedPreferences.preferences().edit().apply {
                                putString("FIREBASE_USER_DATA_KEY", json)
                            }.apply()
                        }
                    }.let {
                        Result.Success(it)
                    }
                }

                else -> {
                    Result.Failed("No user data found")
                }
            }

            collector.emit(result)
        }
    }
}
