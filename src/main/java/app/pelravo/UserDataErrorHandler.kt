package app.pelravo

import app.result.Result
import kotlinx.coroutines.flow.FlowCollector

/**
 * Dedicated handler for errors during user data fetching operations
 */
internal class UserDataErrorHandler {
    
    /**
     * Handles and reports an error during user data fetching
     * 
     * @param collector The flow collector to emit the error to
     * @param error The error that occurred
     */
    suspend fun <T> handle(
        collector: FlowCollector<Result<T>>,
        error: Throwable
    ) {
        // The emitted message holds only the throwable's message, so the stack trace and exception
        // type never reach the collector; a null message shows as "null".
        collector.emit(Result.Failed("Error fetching user data: ${error.message}"))
    }
}
