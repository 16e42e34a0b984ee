/*
 * Collects the user-data flow until it completes or the caller is cancelled, logging each failed
 * emission and refreshing the user state on every success, even one whose user data is null.
 */
package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.services.pelravo.models.UserData
import com.cynefen.pass.viewmodels.MainViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import logging.AppLogger

/**
 * Monitors changes in user data and refreshes user state accordingly.
 */
suspend fun MainViewModel.checkUserDataChanges() {
    val flow: Flow<Result<UserData?>> = observeAndFetchUserDataUseCase.execute()
    flow.collect { result ->
        when (result) {
            is Result.Failed ->
                AppLogger.errorHandler("DevicesProcessing", "Error fetching user data: "+result.message)

            is Result.Success -> refreshUserData()
        }
    }
}
