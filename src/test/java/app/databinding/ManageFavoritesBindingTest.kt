/*
 * Drives the manage-favourites layout against a view model taken from the app graph, after waiting
 * on the main thread until the signed-in user's favourite devices have loaded. The binding gets
 * the view model and the activity as lifecycle owner. Each change to the view model's values is
 * followed by executePendingBindings before any view is read. Clicks on the back icon are judged
 * by the navigateBack and confirmDialog values they set.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.ManageFavoritesViewModel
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
import testsupport.untilMain
import com.cynefen.pass.viewmodels.signedInWithAPass

/**
 * The manage-favourites screen (fragment_manage_favorites) inflated through the mapper as
 * ManageFavoritesFragment inflates it, over its view model from the app's graph, for a signed-in
 * user whose pass holds one door.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class ManageFavoritesBindingTest {

    @After
    fun noCrash() = AppGraph.noCrash()

    @Test
    fun screenShowsTheFavouritesStateAndItsBackButtonAsksBeforeDroppingChanges() {
        signedInWithAPass(favorite = "34")
        val viewModel = AppGraph.viewModel<ManageFavoritesViewModel>()
        // The header assertions below depend on hasFavoriteDevices being true, so the binding is
        // made only once it is.
        untilMain("the devices") { viewModel.hasFavoriteDevices.value == true }

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.Theme_CynefenPass))
        val binding = DataBindingUtil.inflate<ManageFavoritesBinding>(inflater, R.layout.fragment_manage_favorites, null, false)
        binding.setViewModel(viewModel)
        // The lifecycle owner lets the binding observe the view model's values; later changes to
        // hasSearchQuery and hasChanges reach the views through it.
        binding.lifecycleOwner = activity
        binding.executePendingBindings()

        // a favourite door: the favourites header shows; nothing changed yet, so no save button
        assertEquals(View.VISIBLE, binding.countText.visibility)
        assertEquals(View.VISIBLE, binding.divider.visibility)
        assertEquals(View.GONE, binding.clearButton.visibility)
        // while a search is typed the header goes
        viewModel.hasSearchQuery.value = true
        binding.executePendingBindings()
        assertEquals(View.GONE, binding.countText.visibility)
        // Reset so the back-button checks run with no search active.
        viewModel.hasSearchQuery.value = false

        // back with nothing changed leaves the screen
        binding.icon.performClick()
        assertEquals(Unit, viewModel.navigateBack.value)
        assertNull(viewModel.confirmDialog.value)

        // a toggled favourite shows the save button, and back asks before dropping it
        viewModel.hasChanges.value = true
        binding.executePendingBindings()
        assertEquals(View.VISIBLE, binding.clearButton.visibility)
        assertEquals("Save", binding.clearButton.text.toString())
        binding.icon.performClick()
        assertEquals(Unit, viewModel.confirmDialog.value)
    }
}
