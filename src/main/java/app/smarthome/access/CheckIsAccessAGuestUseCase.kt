/*
 * Classifies an access as a guest's by its hasDoorCode flag alone; the guest-list filter depends
 * on this test.
 */
package app.smarthome.access

import com.cynefen.pass.models.UserAccess

/**
 * A guest's access is one given as a door code (an access code made for a guest); the accesses of
 * the property's own users have none.
 */
class CheckIsAccessAGuestUseCase {
    fun execute(access: UserAccess): Boolean = access.hasDoorCode
}
