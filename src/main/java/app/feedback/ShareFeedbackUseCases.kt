package app.feedback

/**
 * Aggregator for all use cases related to Share Feedback functionality.
 *
 * This data class serves as a container for all use cases that handle operations
 * related to sharing feedback within the application.
 *
 * @property shareFeedbackUseCase Use case for handling the share feedback operation.
 */
data class ShareFeedbackUseCases(
    val shareFeedbackUseCase: ServiceHolder
)
