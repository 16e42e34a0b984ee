/*
 * Four constants with no fields or methods, so a state carries no data of its own.
 */
package accesspoints

/**
 * Where the signed-in user's passes stand, which decides the main screen: still loading, an
 * active pass (home), no pass (the pass invite) or a suspended pass.
 */
enum class AccessPointState {
    LOADING,
    ACTIVE,
    EMPTY_CREDENTIALS,
    SUSPENDED,
}
