package com.cynefen.pass

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RobolectricSmokeTest {
    @Test
    fun appResourcesLoad() {
        val app: Application = RuntimeEnvironment.getApplication()
        assertEquals("com.cynefen.pass", app.packageName)
    }
}
