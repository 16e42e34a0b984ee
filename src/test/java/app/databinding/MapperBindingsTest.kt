/*
 * Walks every layout resource by reflection and inflates each one the generated mapper knows,
 * through DataBindingUtil, as the screens do. Layouts for which the mapper reports id 0 are
 * skipped. An IllegalStateException ending in "is not in the build" files a layout under waiting,
 * and any other one fails the test under the layout's name.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.cynefen.pass.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's mapper (com.cynefen.pass.DataBinderMapperImpl), reached the way the screens reach it: DataBindingUtil. */
@RunWith(RobolectricTestRunner::class)
class MapperBindingsTest {

    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_CynefenPass))

    @Test
    fun everyLayoutWhoseBindingIsInTheBuildBindsThroughTheMapper() {
        installAppInstance()
        val bound = mutableListOf<String>()
        val waiting = mutableListOf<String>()
        val mapper = com.cynefen.pass.DataBinderMapperImpl()
        for (field in R.layout::class.java.fields) {
            val name = field.name
            // Only the app's data-binding layouts (not the libraries' or the widgets' RemoteViews)
            if (mapper.getLayoutId("layout/${name}_0") == 0) continue
            val binding: ViewDataBinding? = try {
                DataBindingUtil.inflate(inflater, field.getInt(null), null, false)
            } catch (e: IllegalStateException) {
                if (e.message.orEmpty().endsWith("is not in the build")) { waiting += name; continue } else throw AssertionError(name, e)
            }
            assertNotNull(name, binding)
            // (no rebind here: a list row binds only once its item is set)
            assertSame(name, binding, DataBindingUtil.getBinding<ViewDataBinding>(binding!!.root))
            bound += name
        }
        // The activities' own layouts (routing, onboarding, main) are among those bound
        assertTrue(bound.toString(), bound.containsAll(listOf("activity_routing", "activity_onboarding", "activity_main")))
        // Every data-binding layout ends up either bound or waiting, so adding or removing one
        // changes this total.
        assertEquals(88, bound.size + waiting.size)
    }

    @Test
    fun activityLayoutsGiveTheBindingTheirActivitiesRead() {
        // Inflating through DataBindingUtil, not a constructor, checks that the mapper picks these
        // binding classes and fills the fields read here.
        val onboarding = DataBindingUtil.inflate<OnBoardingNavBinding>(inflater, R.layout.activity_onboarding, null, false)
        assertEquals(R.id.on_boarding_nav_host, onboarding.fragmentContainer.id)
        val main = DataBindingUtil.inflate<NavHostBinding>(inflater, R.layout.activity_main, null, false)
        assertSame(main.root.findViewById<android.view.View>(R.id.nav_host_fragment), main.navHost)
    }
}
