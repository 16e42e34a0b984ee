/*
 * Creates the coroutine Main dispatcher once, when the object is first used. It lists the
 * available dispatcher factories, asks the one with the highest load priority to build the
 * dispatcher, and throws during initialization if no dispatcher results.
 */
package app.pass.util

import coroutinecore.MainCoroutineDispatcher

object MainDispatcherHolder {
    @JvmField
    val mainDispatcher: MainCoroutineDispatcher

    init {
        // Reads the system property holder, which initializes it.
        SystemProps.marker
        var property: String? = null
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader")
        } catch (e: SecurityException) {
        }
        property?.toBoolean()
        @Suppress("UNCHECKED_CAST")
        val factories = (android.support.v4.media.a_2.c() as Iterator<MainDispatcherFactory>).asSequence().toList()
        // The factory with the highest load priority wins.
        val factory = factories.maxByOrNull { it.loadPriority }
        // If the factory list is empty, or the chosen factory fails, this stays null and the check
        // below throws the missing-module error.
        var dispatcher: MainCoroutineDispatcher? = null
        if (factory != null) {
            try {
                dispatcher = factory.createDispatcher(factories)
            } catch (e: Throwable) {
                // A failed creation only triggers the factory's hint, and its exception is
                // dropped.
                factory.hintOnError()
            }
        }
        mainDispatcher = dispatcher
            ?: throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
    }
}
