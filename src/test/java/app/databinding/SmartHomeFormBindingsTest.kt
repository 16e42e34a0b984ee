/*
 * Checks the guest-management and smart-home settings forms, each inflated with DataBindingUtil
 * and bound to a view model taken from a freshly reset AppGraph. The tests seed the view model's
 * state the way the screen's own loading would. They then read the views, edit fields to check
 * two-way binding and validation errors, and click buttons to see what state the view model
 * publishes for its screen. View names describe positions, not contents, so the assertions show
 * which value lands in which view.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.SmartHomeGuestManagementState
import com.cynefen.pass.models.SmartHomeUser
import com.cynefen.pass.models.SmartHomeUserSettingsState
import com.cynefen.pass.models.UserAccess
import com.cynefen.pass.viewmodels.GuestManagementViewModel
import com.cynefen.pass.viewmodels.SmartHomeSettingsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import testsupport.AppGraph

/**
 * The smart-home forms (fragment_guests_management, fragment_smart_home_settings) inflated through
 * the mapper as their screens inflate them, over their view models from the app's graph.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class SmartHomeFormBindingsTest {

    @After
    fun noCrash() = AppGraph.noCrash()

    /**
     * Both are lazy, so the activity is first built when a test inflates, after it has already
     * reset the graph and created the application.
     */
    private val activity by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }
    private val inflater by lazy { LayoutInflater.from(ContextThemeWrapper(activity, R.style.Theme_CynefenPass)) }

    @Test
    fun guestManagementShowsTheGuestAndANameEditReachesTheForm() {
        AppGraph.freshProcess()
        AppGraph.app
        val viewModel = AppGraph.viewModel<GuestManagementViewModel>()
        // As the screen opens with the guest it was given
        val guest = UserAccess(5, null, "Zoe", "Adams", "Jan 1, 10:00", "Jan 2, 10:00", "482913", listOf(1), true, 0)
        viewModel.formState.value = SmartHomeGuestManagementState.fromSmartHomeUserData(guest)
            .copy(fullUserName = "Zoe Adams")
        val binding = DataBindingUtil.inflate<GuestManagementBinding>(inflater, R.layout.fragment_guests_management, null, false)
        binding.guestManagementViewModel = viewModel
        binding.lifecycleOwner = activity
        binding.executePendingBindings()

        assertEquals("Zoe Adams", binding.titleText.text.toString())
        assertEquals("Zoe", binding.secondInput.text.toString())
        assertEquals("Adams", binding.thirdInput.text.toString())
        assertEquals("482913", binding.fourthInput.text.toString())
        assertEquals("Jan 1, 10:00", binding.fifthInput.text.toString())
        assertEquals("Jan 2, 10:00", binding.firstInput.text.toString())
        assertEquals(listOf("Share code", "Delete guest"), listOf(binding.secondaryButton, binding.primaryButton).map { it.text.toString() })

        // An emptied first name is kept with the error shown on its field; a name clears it
        binding.secondInput.setText("")
        binding.executePendingBindings()
        assertEquals("This field is required.", binding.firstInputLayout.error?.toString())
        binding.secondInput.setText("Zoey")
        binding.executePendingBindings()
        assertEquals("Zoey", viewModel.formStateFlow.value.userFirstName)
        assertNull(binding.firstInputLayout.error)

        // Share hands the form as it stands to the screen's share sheet
        binding.secondaryButton.performClick()
        assertEquals("482913", viewModel.managementStateFlow.value!!.code)
    }

    @Test
    fun settingsShowTheUserTheirCodeAndGuestCountAndCheckThePhone() {
        AppGraph.freshProcess()
        AppGraph.app
        val viewModel = AppGraph.viewModel<SmartHomeSettingsViewModel>()
        val user = SmartHomeUser(42, "Ada", "Lane", "ada@home.example", "")
        // As the screen's load publishes the user and the account's accesses
        viewModel.mutableSettingsState.value = SmartHomeUserSettingsState.fromSmartHomeUserData(user)
        viewModel.mutableSmartHomeUser.value = user
        // Access 1 belongs to user 42 and gives the user's own code, "111222". Access 2 has no
        // user and shares property 7 with the user, so it counts as a guest. Access 3 is at
        // property 8 and is left out, which makes the count 1.
        viewModel.userAccessLiveData.value = listOf(
            UserAccess(1, 42, "Ada", "Lane", "", "", "111222", listOf(7), false, 0),
            UserAccess(2, null, "Zoe", "Adams", "", "", "482913", listOf(7), true, 0),
            UserAccess(3, null, "Max", "Bell", "", "", "559911", listOf(8), true, 0),
        )
        val binding = DataBindingUtil.inflate<SmartHomeSettingsBinding>(inflater, R.layout.fragment_smart_home_settings, null, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = activity
        binding.executePendingBindings()

        // As in the guest form, the field names are positional: emailField holds the first name,
        // passwordField the last name and extraField the email.
        assertEquals("Ada", binding.emailField.text.toString())
        assertEquals("Lane", binding.passwordField.text.toString())
        assertEquals("ada@home.example", binding.extraField.text.toString())
        // The user's own code, and the guests of the user's property (Max is at another)
        assertEquals("111222", binding.confirmField.text.toString())
        assertEquals("1", binding.titleText.text.toString())
        assertEquals(listOf("Manage guests", "Unlink"), listOf(binding.saveButton, binding.cancelButton).map { it.text.toString() })

        // Phone text typed into nameField is validated into confirmLayout's error. "555 0100" is
        // rejected with the wrong-number message. "+15550100999" clears the error and is stored as
        // settingsState.phone.
        binding.nameField.setText("555 0100")
        binding.executePendingBindings()
        assertEquals(activity.getString(R.string.smart_home_wrong_phone_number), binding.confirmLayout.error?.toString())
        binding.nameField.setText("+15550100999")
        binding.executePendingBindings()
        assertNull(binding.confirmLayout.error)
        assertEquals("+15550100999", viewModel.settingsState.value.phone)

        // Manage guests hands the user and those guests to the screen
        binding.saveButton.performClick()
        assertEquals(listOf("Zoe"), viewModel.mutableUserAccessPair.value!!.second.map { it.userFirstName })
    }
}
