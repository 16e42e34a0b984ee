/*
 * Streams the user's access points into a producer channel, flattening each credential's sites and
 * doors into one AccessPoint per door. invoke registers CredentialsListener on the credentials
 * node, then suspends in awaitClose until the channel is closed or cancelled. At that point
 * RemoveCredentialsListenerAction detaches the listener, so no callbacks reach a closed channel.
 */
package app.pelravo

import app.result.Result
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Site
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

internal class ListenAccessPointsContinuation(
    private val service: PelraVoServiceImpl
) {
    suspend operator fun invoke(scope: ProducerScope<Result<List<AccessPoint>>>) {
        val credentialsRef = service.cynefenFirebaseService.database()
            .getReference("${service.userPath}/credentials")
        val listener = CredentialsListener(scope)
        credentialsRef.addValueEventListener(listener)
        scope.awaitClose(RemoveCredentialsListenerAction(credentialsRef, listener))
    }

    class CredentialsListener(
        private val scope: ProducerScope<Result<List<AccessPoint>>>
    ) : ValueEventListener {
        override fun onCancelled(error: DatabaseError) {
            // Sends Failed without closing the channel, so collectors see the error as an ordinary
            // element.
            scope.trySendBlocking(Result.Failed(error.message))
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            // Every change rebuilds the whole list. For example, one credential with two sites,
            // one holding two doors and one with none, gives two access points; a credential or
            // site without a map contributes nothing.
            val list = buildList<AccessPoint> {
                snapshot.children.mapNotNull {
                    // Entries that do not convert to a Credential are dropped. The node key
                    // becomes the credential id, and the site and door map keys become their ids
                    // below.
                    it.getValue(CredentialTypeToken())?.also { credential ->
                        credential.id = it.key
                    }
                }.forEach { credential ->
                    credential.sites?.forEach { (siteId, site) ->
                        site.id = siteId
                        site.doors?.forEach { (doorId, door) ->
                            door.id = doorId
                            add(AccessPoint.createAccessPoint(credential, site, door))
                        }
                    }
                }
            }
            scope.trySendBlocking(Result.Success(list))
        }

        /**
         * Subclassing lets Firebase read the target type from the generic superclass.
         */
        private class CredentialTypeToken : GenericTypeIndicator<Credential>()
    }

    class RemoveCredentialsListenerAction(
        private val reference: DatabaseReference,
        private val listener: CredentialsListener
    ) : () -> Unit {
        override fun invoke() {
            reference.removeEventListener(listener)
        }
    }
}
