/*
 * Helpers the binding tests share. One inflates a layout for a binding to wrap; the other puts an
 * app object where the bindings look for the application's static instance.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.cynefen.pass.R
import org.robolectric.RuntimeEnvironment

/** Inflates a layout the way the app's screens do, under the app theme. */
internal fun inflateLayout(layoutId: Int): View {
    val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_CynefenPass)
    // A null parent with attachToRoot false returns the layout's own root view, attached to
    // nothing.
    return LayoutInflater.from(themed).inflate(layoutId, null, false)
}

/**
 * The bindings read strings through CynefenPassApplication.getInstance(); the test application is a
 * plain one, so an app object on the test context stands in as that instance.
 */
internal fun installAppInstance() {
    val app = com.cynefen.pass.CynefenPassApplication()
    // attachBaseContext is protected, so reflection calls it; it makes the test application the
    // base context that this object's Context calls go to.
    org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(
        app, "attachBaseContext",
        org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context::class.java, RuntimeEnvironment.getApplication())
    )
    org.robolectric.util.ReflectionHelpers.setStaticField(com.cynefen.pass.CynefenPassApplication::class.java, "instance", app)
}
