package app.unlock

/**
 * Gives the access points of the user's passes. The door use-case holder OnairUseCases names it;
 * its callers use none of its members yet.
 */
class GetAccessPointsUseCase
