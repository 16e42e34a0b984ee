package app.unlock

/**
 * Sorts the access points for display. The door use-case holder OnairUseCases names it; its
 * callers use none of its members yet.
 */
class SortAccessPointsUseCase
