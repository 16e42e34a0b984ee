/*
 * Keeps the guest accesses whose property list holds the id, then sorts them by lowercased first
 * name and then last name, so "anna" comes before "Bob", which a case-sensitive sort would
 * reverse.
 */
package app.smarthome.access

import com.cynefen.pass.models.UserAccess

/**
 * The guests of one property: the guest accesses that include the property, sorted by first and
 * then last name, ignoring case.
 */
class FilterAndSortUserAccessesUseCase(private val checkIsAccessAGuestUseCase: CheckIsAccessAGuestUseCase) {
    fun execute(propertyId: Int, accesses: List<UserAccess>): List<UserAccess> =
        accesses
            .filter { propertyId in it.property && checkIsAccessAGuestUseCase.execute(it) }
            .sortedWith(compareBy<UserAccess>({ it.userFirstName.lowercase() }, { it.userLastName.lowercase() }))
}
