package repository

/**
 * The access points (doors) of the signed-in user, as the onboarding screens take them.
 */
interface AccessPointsRepository
