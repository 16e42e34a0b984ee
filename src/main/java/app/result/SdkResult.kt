package app.result

import com.cynefen.sdk.model.CynefenError

/**
 * A data object used to represent a successful response value or a failed response error.
 */
sealed class SdkResult<out T> {
    /**
     * A response value.
     */
    data class Success<T>(val data: T) : SdkResult<T>()

    /**
     * A failed response error.
     */
    data class Failed<T>(val cynefenError: CynefenError) : SdkResult<T>() {
        /** The name most callers read the error by. */
        val error: CynefenError get() = cynefenError
    }
}
