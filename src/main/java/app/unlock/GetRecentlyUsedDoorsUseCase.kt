package app.unlock

/**
 * Gives the doors the user opened recently. The door use-case holder OnairUseCases names it; its
 * callers use none of its members yet.
 */
class GetRecentlyUsedDoorsUseCase
