package app.result

/**
 * A data object used to represent a successful response value or a failed response message.
 */
sealed class Result<out T> {
    /**
     * A response value.
     */
    data class Success<T>(val value: T) : Result<T>()

    /**
     * A failed response message.
     */
    data class Failed<T>(val message: String) : Result<T>()
}
