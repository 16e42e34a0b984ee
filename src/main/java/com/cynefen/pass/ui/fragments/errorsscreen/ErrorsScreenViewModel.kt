/*
 * Reads the crash handler reporter's error logs once, when the view model is built, and turns them
 * into the errors-screen state with each timestamp formatted, exposing the result as a read-only
 * StateFlow.
 */
package com.cynefen.pass.ui.fragments.errorsscreen

import androidx.lifecycle.ViewModel
import com.cynefen.pass.models.ErrorLog
import com.cynefen.pass.models.ErrorLogUIModel
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import errors.ui.ErrorsScreenState
import crash.report.CrashErrorHandler

class ErrorsScreenViewModel(private val getAppErrorsUseCase: CrashErrorHandler) : ViewModel() {
    private val mutableState = MutableStateFlow(ErrorsScreenState())
    /**
     * Exposing the mutable flow as its read-only type means only this class can emit new states.
     */
    val state: StateFlow<ErrorsScreenState> = mutableState

    init {
        // Map stored error logs to UI models, newest first
        mutableState.update {
            val errors = getAppErrorsUseCase.crashlyticsReporter.errors.map { errorLog: ErrorLog ->
                val formatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy hh:mm a")
                // Epoch milliseconds are shown in the device's default time zone, on a 12-hour
                // clock with an AM/PM marker.
                val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(errorLog.systemTime), ZoneId.systemDefault())
                    .format(formatter)
                ErrorLogUIModel(errorLog.error, time)
            }.reversed()
            ErrorsScreenState(errors)
        }
    }
}
