package app.unlock

/**
 * Keeps the recently used doors still worth showing (RecentlyUsedDoorsFlow takes it with the
 * doors' stream). The door use-case holder OnairUseCases names it; its callers use none of its
 * members yet.
 */
class GetFilteredRecentlyUsedDoorsUseCase
