/*
 * Drives MainActivity for a signed-in user and checks the all-devices screen through its view
 * models. One test inflates fragment_all_devices by hand and binds it to AllDevicesViewModel, so
 * it can flip isLoading and see the layout react. The other reads the door list straight from
 * CynefenAccessPointsViewModel. Both start from main(), which has to run first so the app graph
 * holds a live activity and pass.
 */
package app.ui.fragments

import androidx.databinding.DataBindingUtil
import app.databinding.AllDevicesBindingBase
import android.view.View
import com.cynefen.pass.viewmodels.AllDevicesViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.cynefen.pass.viewmodels.signedInWithAPass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import testsupport.AppGraph
import testsupport.untilMain
import testsupport.settle

/**
 * The door screens over the main screen for a signed-in user whose pass holds site HQ (12) with
 * the doors Front door (34) and Lab (35): the all-devices screen's layout and door list (the edit
 * sheet is reached from Home's rows in HomeScreenTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class DoorScreensTest {
    @After
    fun noCrash() = AppGraph.noCrash()

    /**
     * The order matters: the pass is in place before the process starts and the activity is built,
     * and setup() takes the activity through create, start and resume before settle() lets pending
     * work finish.
     */
    private fun main(): MainActivity {
        signedInWithAPass()
        app.start.Launcher.startProcess()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
    }

    /**
     * fragment_all_devices, bound by the mapper to the all-devices view model: the sites list and
     * its title while the view model says so, else the doors list with the search field.
     */
    @Test
    fun theAllDevicesLayoutShowsTheSitesOrTheDoorsAsItsViewModelSays() {
        val activity = main()
        val viewModel = AppGraph.viewModel(AllDevicesViewModel::class.java)
        // Inflated with no parent and not attached, so only the binding's own expressions are
        // tested, not a hosted fragment.
        val binding = DataBindingUtil.inflate<AllDevicesBindingBase>(activity.layoutInflater, R.layout.fragment_all_devices, null, false)
        binding.setViewModel(viewModel)
        // A lifecycle owner lets LiveData-backed expressions in the layout update the views.
        binding.lifecycleOwner = activity
        // Forces the binding expressions to run now rather than on the next frame, so the asserts
        // below read the bound values.
        binding.executePendingBindings()
        assertEquals(activity.getString(R.string.commercial_all_doors), binding.titleText.text.toString())
        // Visibilities in the order doors list, search field, sites list.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(binding.doorsList.visibility, binding.searchView.visibility, binding.sitesList.visibility))

        // Changing the value alone does not touch the views; the binding is executed again below
        // before asserting.
        viewModel.isLoading.value = true
        binding.executePendingBindings()
        assertEquals(activity.getString(R.string.commercial_all_sites), binding.titleText.text.toString())
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(binding.doorsList.visibility, binding.searchView.visibility, binding.sitesList.visibility))
    }

    /** The all-devices door list (the access-points view model's listDevicesState) holds the pass's doors. */
    @Test
    fun theDoorListHoldsThePassDoors() {
        main()
        val doors = AppGraph.viewModel(CynefenAccessPointsViewModel::class.java)
        // Gives the flow a collector on the main scope, so its value fills while the test waits.
        doors.listDevicesState.launchIn(MainScope())
        // The list fills asynchronously; waits until both doors are there.
        untilMain("the door list") { doors.listDevicesState.value.size == 2 }
        // Sorted because the test checks which doors are present, not their order.
        assertEquals(listOf("Front door", "Lab"), doors.listDevicesState.value.map { it.name!! }.sorted())
    }
}
