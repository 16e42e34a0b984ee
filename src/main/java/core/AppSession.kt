/*
 * Keeps one AppSession per process, built eagerly and reached through getInstance.
 */
package core

/** The one session object of the running app. */
class AppSession private constructor() {
    companion object {
        private val instance = AppSession()

        @JvmStatic
        fun getInstance(): AppSession = instance
    }
}
