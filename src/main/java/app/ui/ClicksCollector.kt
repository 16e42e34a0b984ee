/*
 * Feeds a view's clicks into this producer scope, and detaches the listener once the channel
 * closes.
 */
package app.ui

import android.view.View
import app.ui.fragments.ViewClickSender
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<Unit>.collectClicks(view: View) {
    view.setOnClickListener(ViewClickSender(this, 3))

    awaitClose {
        view.setOnClickListener(null)
    }
}
