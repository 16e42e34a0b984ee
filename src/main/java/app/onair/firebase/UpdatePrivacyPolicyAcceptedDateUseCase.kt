/*
 * Records a privacy-policy acceptance date remotely and then copies it into the locally cached
 * user data. The repository update runs first; only on a result other than Failed is the user data
 * fetched, stamped with the date, serialized with Gson and stored under the user-data key.
 */
package app.onair.firebase

import app.repository.FirebaseRepository
import app.result.Result
import com.cynefen.pass.services.pelravo.models.UserData
import com.google.gson.Gson
import firebase.SessionPersistenceService
import logging.AppLogger

class UpdatePrivacyPolicyAcceptedDateUseCase(
    private val repository: FirebaseRepository,
    private val preferences: SessionPersistenceService
) {
    suspend fun updatePrivacyPolicyAcceptedDate(date: String): Result<Unit> {
        when (val result = repository.updatePrivacyPolicyAcceptedDateToDatabase(date)) {
            is Result.Failed -> {
                val errorMessage = "====FAILED UPLOAD PRIVACY POLICY====> ${result.message}"
                AppLogger.log(errorMessage, null)
                return Result.Failed(result.message)
            }
            else -> {}
        }
        // Success case
        return try {
            val gson = Gson()
            val userData: UserData? = repository.getUserData()
            userData?.privacyAcceptedDate = date

            val userDataJson = gson.toJson(userData)
            preferences.putString("FIREBASE_USER_DATA_KEY", userDataJson!!)
            Result.Success(Unit)
        } catch (e: Exception) {
            val errorMessage = "${e.localizedMessage}"
            AppLogger.log("====FAILED UPLOAD PRIVACY POLICY====> $errorMessage", null)
            Result.Failed(errorMessage)
        }
    }
}
