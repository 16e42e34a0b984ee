/*
 * Submits a new guest access code request through the add-guest view model's repository and writes
 * the outcome back to that model's observable state. A failure publishes the error message and a
 * success publishes the returned door code.
 */
package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.viewmodels.AddGuestViewModel
import com.cynefen.sdk.smarthome.model.CreateAccessCodeResponse
import kotlin.jvm.internal.Ref

/**
 * The code value is held in a shared Ref holder, so run uses whatever the holder contains at the
 * moment it executes, not when this object was built.
 */
class AddGuestSubmitCoroutine(private val model: AddGuestViewModel, private val guestName: String, private val result: Ref.ObjectRef<String>, private val startDate: String, private val endDate: String) {
    suspend fun run() {
        when (val accessCode = model.repository.createAccessCode(guestName, result.element, listOf(model.requestCount), startDate, endDate)) {
            is Result.Failed -> {
                // Both branches clear the form-valid flag once the request has finished.
                model.isFormValidState.value = false
                model.errorMessageEvent.value = accessCode.message
            }
            is Result.Success -> {
                model.isFormValidState.value = false
                // A null code from the response becomes an empty string, so observers always
                // receive a non-null value.
                model.doorCode.value = (accessCode.value as CreateAccessCodeResponse).code ?: ""
            }
        }
    }
}
