package errors.ui

import com.cynefen.pass.models.ErrorLogUIModel

/** What the error-log screen shows: the logged errors, newest first (none until loaded). */
data class ErrorsScreenState(val errors: List<ErrorLogUIModel> = emptyList())
