/*
 * Tests the feature-flag repository in two ways, with values set through LDClient.setFlag. isValid
 * reads a flag's current value once. validateSession returns a flow that emits the current value
 * and then each change. tearDown resets the flag so it does not reach other tests.
 */
package featureflags

import com.launchdarkly.sdk.android.LDClient
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.Flags

/** Flags read once and observed through the feature-flag repository. */
@RunWith(RobolectricTestRunner::class)
class FeatureFlagsTest {
    @After
    fun tearDown() = LDClient.setFlag("mobile-pass-accounts-security", null)

    @Test
    fun aFlagReadsFalseUntilSetAndObserversHearEachChange() {
        val repository = Flags.repository()
        // A flag that was never set reads false.
        assertFalse(repository.isValid("mobile-pass-accounts-security"))
        LDClient.setFlag("mobile-pass-accounts-security", true)
        assertTrue(repository.isValid("mobile-pass-accounts-security"))

        val seen = DataLayer.run {
            val flow = repository.validateSession("mobile-pass-accounts-security")
            kotlinx.coroutines.coroutineScope {
                // take(3) collects the current true and then the two changes before it completes.
                // async starts collecting before the changes are made.
                val values = async { flow.take(3).toList() }
                // Gives the collector time to subscribe and receive its first value; changes made
                // before that could be missed.
                kotlinx.coroutines.delay(200)
                LDClient.setFlag("mobile-pass-accounts-security", false)
                LDClient.setFlag("mobile-pass-accounts-security", true)
                values.await()
            }
        }
        // Setting false and then true gives two distinct emissions after the initial true.
        assertEquals(listOf(true, false, true), seen)
    }
}
