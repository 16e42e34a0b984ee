/*
 * Builds a UserAccess from the guest fields and the view model's chosen dates and zone, then sends
 * an update through the guest repository. The busy flag is cleared whichever way the call ends.
 * Only accessId, start and end times, property and the trimmed names are passed to updateGuest. On
 * failure, the result message is passed to errorMessageEvent.
 */
package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.models.UserAccess
import com.cynefen.pass.viewmodels.GuestManagementViewModel

internal suspend fun UpdateGuestCoroutine(
    accessId: Int,
    active: Boolean,
    accessLevel: Int,
    propertyId: Int?,
    userFirstName: String,
    property: String,
    userLastName: String,
    email: String?,
    phoneNumber: String,
    guestManagementViewModel: GuestManagementViewModel
) {
    val userAccess = UserAccess(
        accessId = accessId,
        startTime = guestManagementViewModel.startDateTime.toString(),
        endTime = guestManagementViewModel.endDateTime.toString(),
        property = property,
        selectedZones = listOf(guestManagementViewModel.selectedAccessIndex),
        isActiveUser = active,
        propertyId = propertyId,
        userFirstName = userFirstName,
        userAccessLevel = accessLevel,
        email = email,
        phone = phoneNumber,
        userLastName = userLastName
    )
    when (val result = guestManagementViewModel.useCases.guestUseCases.guestRepository.updateGuest(
            accessId = userAccess.accessId,
            startTime = userAccess.startTime,
            endTime = userAccess.endTime,
            property = userAccess.property,
            userFirstName = userAccess.userFirstName.trim(),
            userLastName = userAccess.userLastName.trim())) {

        is Result.Success -> {
            guestManagementViewModel.isBusy.value = false
        }

        is Result.Failed -> {
            guestManagementViewModel.isBusy.value = false
            guestManagementViewModel.errorMessageEvent.j(result.message)
        }
    }
}
