package app.ui.fragments

import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.databinding.AccessPointBinding
import app.databinding.AllDevicesBindingBase
import android.view.View
import com.cynefen.pass.viewmodels.AllDevicesViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import app.push.firebase.FirebaseService
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.cynefen.pass.viewmodels.signedInWithAPass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import testsupport.AppGraph
import testsupport.DataLayer
import testsupport.untilMain
import java.time.Duration
import testsupport.settle

/**
 * The door screens over the main screen for a signed-in user whose pass holds site HQ (12) with
 * the doors Front door (34) and Lab (35): the all-devices screen's layout and door list, and the door
 * edit sheet, opened as the door lists open it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class DoorScreensTest {
    private lateinit var uid: String
    private val firebase get() = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
    private fun stored(path: String) = DataLayer.run { firebase.getFirebaseDatabase().getReference("users/$uid/credentials/c1/sites/12/doors/$path").get().result.value }

    @After
    fun noCrash() = AppGraph.noCrash()

    private fun main(): MainActivity {
        uid = signedInWithAPass()
        app.start.Launcher.startProcess()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
    }

    private fun editText(view: android.view.View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    /** A door as the door lists hand it to the sheet (the access-points view model's merged doors). */
    private fun door(id: String = "34") = AppGraph.viewModel(CynefenAccessPointsViewModel::class.java).let { doors ->
        untilMain("the doors") { doors.allDevicesStateFlow.value.any { (it as ListItemDevice.ListItemAccessPoint).accessPoint.door.id == id } }
        doors.allDevicesStateFlow.value.map { (it as ListItemDevice.ListItemAccessPoint).accessPoint }.single { it.door.id == id }
    }

    private fun openSheet(activity: MainActivity, id: String = "34"): AccessPointBinding {
        val sheet = EditAccessPointDialog().apply { arguments = Bundle().apply { putSerializable("EDIT_DIALOG_ACCESS_POINT", door(id)) } }
        sheet.show(activity.supportFragmentManager, "Access Point Edit")
        settle()
        return DataBindingUtil.getBinding(sheet.requireView())!!
    }

    /** The sheet shows the door; its rename button renames it, its favourite button flips it, and closing saves both. */
    @Test
    fun theEditSheetRenamesTheDoorAndTogglesItsFavourite() {
        val activity = main()
        val binding = openSheet(activity)
        assertEquals("Front door", binding.nameText.text.toString())
        assertEquals("HQ", binding.statusText.text.toString())
        assertEquals(activity.getString(R.string.edit_screen_add_to_favorites), binding.lockButton.text.toString())
        assertEquals(listOf("Edit door name", "Close"), listOf(binding.closeButton, binding.openButton).map { it.text.toString() })

        binding.closeButton.performClick()
        settle()
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        editText(rename.window!!.decorView)!!.setText("Main entrance")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("Main entrance", binding.nameText.text.toString())

        binding.lockButton.performClick()
        settle()
        assertEquals(activity.getString(R.string.edit_screen_remove_from_favourites), binding.lockButton.text.toString())

        activity.supportFragmentManager.findFragmentByTag("Access Point Edit")!!.let { (it as EditAccessPointDialog).dismiss() }
        settle()
        untilMain("the saved door") { stored("34/displayName") == "Main entrance" }
        assertEquals(true, stored("34/isFavorite"))
    }

    /**
     * fragment_all_devices, bound by the mapper to the all-devices view model: the sites list and
     * its title while the view model says so, else the doors list with the search field.
     */
    @Test
    fun theAllDevicesLayoutShowsTheSitesOrTheDoorsAsItsViewModelSays() {
        val activity = main()
        val viewModel = AppGraph.viewModel(AllDevicesViewModel::class.java)
        val binding = DataBindingUtil.inflate<AllDevicesBindingBase>(activity.layoutInflater, R.layout.fragment_all_devices, null, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = activity
        binding.executePendingBindings()
        assertEquals(activity.getString(R.string.commercial_all_doors), binding.titleText.text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(binding.doorsList.visibility, binding.searchView.visibility, binding.sitesList.visibility))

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
        doors.listDevicesState.launchIn(MainScope())
        untilMain("the door list") { doors.listDevicesState.value.size == 2 }
        assertEquals(listOf("Front door", "Lab"), doors.listDevicesState.value.map { it.name!! }.sorted())
    }
}
