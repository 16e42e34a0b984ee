package app.unlock

/**
 * Gives the access points among the recently used doors. The door use-case holder OnairUseCases
 * names it; its callers use none of its members yet.
 */
class GetAccessPointsFilterByRecentlyUsedDoorsUseCase
