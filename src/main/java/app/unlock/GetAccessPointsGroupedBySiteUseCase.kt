package app.unlock

/**
 * Gives the access points grouped by their site. The door use-case holder OnairUseCases names it;
 * its callers use none of its members yet.
 */
class GetAccessPointsGroupedBySiteUseCase
