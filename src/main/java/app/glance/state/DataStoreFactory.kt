package app.glance.state

import android.content.Context
import androidx.activity.c0_2

/** Defers the lookup for [fileName] in [context] until invoked. */
class DataStoreFactory(
    private val context: Context,
    private val fileName: String,
) : () -> Any {
    /**
     * The lookup runs again on every call, because nothing is cached here.
     */
    override operator fun invoke() : Any =
        c0_2.G(context, fileName)
}
