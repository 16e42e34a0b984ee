package app.result

import androidx.annotation.StringRes
import android.content.Context

/**
 * A representation of localized strings.
 */
sealed class StringResource {
    /**
     * For strings that are bundled with the application and can be resolved at the framework level.
     */
    class FormattedString(@StringRes val resId: Int, vararg val formatArgs: Any) : StringResource()

    /**
     * For strings that should be resolved at the API level (dynamic).
     */
    data class DynamicString(val value: String) : StringResource()

    /**
     * To get the string from the resource.
     */
    fun resolve(application: Context): String =
        when (this) {
            is DynamicString -> value
            is FormattedString -> application.getString(resId, *formatArgs)
        }
}
