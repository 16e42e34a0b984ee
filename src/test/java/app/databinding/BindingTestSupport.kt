package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.cynefen.pass.R
import org.robolectric.RuntimeEnvironment

/** Inflates a layout the way the app's screens do, under the app theme. */
internal fun inflateLayout(layoutId: Int): View {
    val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_CynefenPass)
    return LayoutInflater.from(themed).inflate(layoutId, null, false)
}
