package app.unlock

/**
 * Drops the doors whose pass expired more than the allowed days ago. The door use-case holder
 * OnairUseCases names it; its callers use none of its members yet.
 */
class FilterDoorsAfterExpirationDaysUseCase
