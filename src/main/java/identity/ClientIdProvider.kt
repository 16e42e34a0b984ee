/*
 * Made on first use, a random UUID string that every call returns unchanged.
 */
package identity

import java.util.UUID

/**
 * The id this app goes by as a client of the call signalling (the offer's senderClientId): made
 * once per process.
 */
object ClientIdProvider {
    private val clientId = UUID.randomUUID().toString()

    fun getClientId(): String = clientId
}
