/*
 * Builds a view-model factory for a composable from the owner's default factory and the hosting
 * activity, which it finds by unwrapping the composition's context. Returns null when the owner
 * has no default factory.
 */
package app.hilt.viewmodel

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.d1_2
import dh.b_2

@Composable
fun createFactory(
    viewModelStoreOwner: d1_2
): b_2? {
    if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        var context: Context = LocalContext.current
        val delegateFactory = viewModelStoreOwner.defaultViewModelProviderFactory
        // Unwrap the context until the hosting activity is reached
        while (true) {
            // ComponentActivity is itself a ContextWrapper, so this check never rejects the
            // activity. Only a context with no activity above it fails here.
            if (context !is ContextWrapper) {
                throw IllegalStateException(
                    "Expected an activity context for creating a HiltViewModelFactory but instead found: $context"
                )
            }
            if (context is ComponentActivity) {
                return b_2.c(context, delegateFactory)
            }
            context = context.baseContext
        }
    }
    return null
}
