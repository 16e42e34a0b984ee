package app.glanceutil

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.glance.LocalContext

/** A string resource read through the context Glance composes the widget in. */
@Composable
fun glanceStringResource(@StringRes id: Int): String = LocalContext.current.resources.getString(id)

/** The package of the app the widget is composed for (for the RemoteViews it embeds). */
@Composable
fun currentPackageName(): String = LocalContext.current.packageName
