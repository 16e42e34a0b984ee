/*
 * Maps each emission of the user data stream into a flat list of access points. The credential,
 * site and door models are changed in place, with their ids set, before they are combined.
 */
package app.unlock

import app.result.Result
import com.cynefen.pass.models.AccessPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The access points of the user's passes, one per door, from the user data stream the wrapped
 * repository gives: credentials, their sites and the sites' doors, with the map keys copied onto
 * the models as ids (as ListenAccessPointsContinuation does). A failed read stays a failure.
 */
fun ReceiverWrapper.accessPoints(): Flow<Result<List<AccessPoint>>> =
    wrapped.userDataFlow.map { result ->
        when (result) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> Result.Success(
                buildList {
                    // The list follows map iteration order. For example, a credential with site s1
                    // holding doors d1 and d2 gives two access points, both with site id s1.
                    result.value.credentials.forEach { (credentialId, credential) ->
                        credential.id = credentialId
                        credential.sites?.forEach { (siteId, site) ->
                            site.id = siteId
                            site.doors?.forEach { (doorId, door) ->
                                door.id = doorId
                                // The ids must be set before this call, so the access point is
                                // built from models that already carry them.
                                add(AccessPoint.createAccessPoint(credential, site, door))
                            }
                        }
                    }
                },
            )
        }
    }
