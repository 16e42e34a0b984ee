/*
 * Contract that supplies the device's Android id as a string.
 */
package firebase

/**
 * Platform values the data layer reads (implemented by app.push.firebase.AndroidIdProvider).
 */
interface AndroidDependenciesWrapper {
    fun getAndroidId(): String
}
