/*
 * Forwards the four profile fields untouched, without the trimming the guest update does, and
 * returns the repository's Result; as an invoke operator it is called like a function.
 */
package app.smarthome.access

import app.repository.SmartHomeUserRepository
import app.result.Result

/**
 * Saves the smart-home user's own first and last name, email and phone on the smart-home service.
 */
class UpdateSmartHomeUserDataUseCase(private val repository: SmartHomeUserRepository) {
    suspend operator fun invoke(firstName: String, lastName: String, email: String, phone: String): Result<Unit> =
        repository.updateSmartHomeUser(firstName, lastName, email, phone)
}
