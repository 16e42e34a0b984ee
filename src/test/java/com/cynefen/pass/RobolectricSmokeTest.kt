/*
 * Checks that the app's own string resources load. It also inflates a layout holding a Material
 * button under the app theme, which needs library resources and theme attributes to resolve.
 */
package com.cynefen.pass

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RobolectricSmokeTest {
    @Test
    fun appResourcesAndLibraryResourcesLoad() {
        val app: Application = RuntimeEnvironment.getApplication()
        assertEquals("Cynefen Pass", app.getString(R.string.app_name))
        val themed = ContextThemeWrapper(app, R.style.Theme_CynefenPass)
        // Inflated with a themed context, because Material widgets need the app theme's attributes
        // when they inflate.
        val root = LayoutInflater.from(themed).inflate(R.layout.dialog_minimum_version_required, null)
        assertNotNull(root.findViewById<MaterialButton>(R.id.btnGotIt))
    }
}
