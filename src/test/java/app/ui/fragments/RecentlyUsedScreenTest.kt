/*
 * Tests for the recently used doors screen, added to MainActivity after a launcher start, for a
 * signed-in user whose credential lists two doors at one site. Recent doors are seeded through the
 * repository or through the add use case, either before the launch or while the screen is open.
 * row() binds one adapter row directly, and rows() turns each row into the non-empty texts of its
 * TextViews. Every wait goes through untilMain with a label and a condition. After each test,
 * AppGraph.noCrash runs.
 */
package app.ui.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractRecentlyUsedBinding
import app.databinding.ListDeviceItemBinding
import app.push.firebase.FirebaseService
import app.start.Launcher
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import app.start.WithServers
import app.unlock.AddRecentlyUsedDoorUseCase
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.models.RecentlyUsedDoor
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.RecentlyUsedViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import testsupport.AppGraph
import testsupport.DataLayer
import testsupport.untilMain

/**
 * The recently used doors screen of the main activity, for a signed-in user whose pass holds site
 * HQ with the doors Front door (34) and Lab (35).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class RecentlyUsedScreenTest : WithServers() {
    @Before
    fun freshProcess() = Launcher.freshProcess()

    @After
    fun noCrash() = AppGraph.noCrash()

    /**
     * Passes true as the second argument, in the same position where the other tests name it
     * verified.
     */
    private fun signedInWithAPass() {
        Launcher.startProcess()
        Launcher.signIn("home@example.com", true)
        val firebase = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
        // Site 12 holds doors 34 (Front door) and 35 (Lab), so exactly one of them can show as
        // recent.
        firebase.getFirebaseDatabase().getReference("users/${FirebaseAuth.getInstance().currentUser!!.uid}/credentials/c1").setValue(
            mapOf(
                "accountId" to 7, "accountName" to "Office", "userName" to "Ann Lee",
                "sites" to mapOf("12" to mapOf("onAirSiteName" to "HQ", "doors" to mapOf(
                    "34" to mapOf("onAirName" to "Front door", "type" to "door"),
                    "35" to mapOf("onAirName" to "Lab", "type" to "door"),
                ))),
            )
        )
    }

    /** The list's row [row], bound as the list binds it. */
    private fun row(list: RecyclerView, row: Int): ListDeviceItemBinding {
        // The adapter is typed with a wildcard, so it is cast before holders can be bound to it.
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A throwaway FrameLayout parent means the row is bound even if the list has not laid it
        // out.
        val holder = adapter.createViewHolder(FrameLayout(list.context), adapter.getItemViewType(row))
        adapter.bindViewHolder(holder, row)
        // The binding type comes from the return type; the !! fails if the row's view has no
        // binding.
        return DataBindingUtil.getBinding(holder.itemView)!!
    }

    /** The texts each of the list's rows shows. */
    private fun rows(list: RecyclerView): List<List<String>> = (0 until list.adapter!!.itemCount).map { texts(row(list, it).root) }

    /**
     * Depth-first, with empty texts dropped. A row holding "Front door" and an empty subtitle
     * yields ["Front door"].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A door last opened more than a week ago is not recent: the list is empty. Once the door is
     * opened again (recorded as an unlock records it), the list shows it, and only it.
     */
    @Test
    fun listsTheDoorsOpenedThisWeekAndNothingBefore() {
        signedInWithAPass()
        // 8 × 24 × 3600 = 691,200 fits in an Int, and multiplying by 1000L gives 691,200,000 ms as
        // a Long.
        val eightDaysAgo = System.currentTimeMillis() - 8 * 24 * 3600 * 1000L
        // Seeded before the launch, so the screen's first load reads only this stale entry.
        AppGraph.component.recentlyUsedDoorRepository.get().setRecentlyUsedDoors(arrayListOf(RecentlyUsedDoor("34", listOf(eightDaysAgo))))
        val activity = Launcher.launch(Launcher.launchIntent(null)).activity as MainActivity

        val screen = RecentlyUsedFragment()
        activity.addFragment(screen, "RecentlyUsed")
        // requireView() is used only after this wait, since it throws while the view is null.
        untilMain("the recents screen") { screen.view != null }
        val list = DataBindingUtil.getBinding<AbstractRecentlyUsedBinding>(screen.requireView())!!.recentsList
        // The screen's view model has seen no door used this week (its empty state), and the home has its two doors.
        val recents = ViewModelProvider(screen)[RecentlyUsedViewModel::class.java]
        val home = (activity.supportFragmentManager.findFragmentByTag("Home") as HomeFragment).accessPointsViewModel
        // Waits for both the view model's empty state and home's two doors, so an empty list
        // cannot be blamed on data that has not loaded yet.
        untilMain("the empty state") { recents.isRecentlyUsedVisibleState.value && home.allDevicesStateFlow.value.size == 2 }
        val seen = System.currentTimeMillis()
        // Stops waiting once rows appear or three seconds pass. Emptiness is only asserted after
        // that grace period.
        untilMain("the list to settle") { list.adapter!!.itemCount > 0 || System.currentTimeMillis() - seen > 3_000 }
        assertEquals(emptyList<List<String>>(), rows(list))

        // The use case records the door the same way an unlock does.
        DataLayer.run { AddRecentlyUsedDoorUseCase(AppGraph.component.recentlyUsedDoorRepository.get())("34") }
        untilMain("the recent door") { list.adapter!!.itemCount > 0 }
        // Only Front door shows; Lab was never used, and the stale entry for 34 is now counted as
        // this week's use.
        assertEquals(listOf(listOf("Front door")), rows(list))
    }

    /** A door opened before the screen is listed when it opens; its edit action opens that door's edit sheet. */
    @Test
    fun editingARecentDoorOpensItsEditSheet() {
        signedInWithAPass()
        // Recorded before the launch, so the door is already in the list when the screen opens.
        DataLayer.run { AddRecentlyUsedDoorUseCase(AppGraph.component.recentlyUsedDoorRepository.get())("34") }
        val activity = Launcher.launch(Launcher.launchIntent(null)).activity as MainActivity
        val screen = RecentlyUsedFragment()
        activity.addFragment(screen, "RecentlyUsed")
        untilMain("the recents screen") { screen.view != null }
        val list = DataBindingUtil.getBinding<AbstractRecentlyUsedBinding>(screen.requireView())!!.recentsList
        untilMain("the recent door") { list.adapter!!.itemCount > 0 }

        // rlAction4 is the row's edit action.
        row(list, 0).rlAction4.performClick()
        untilMain("the edit sheet") { activity.supportFragmentManager.findFragmentByTag("Access Point Edit") != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("Access Point Edit")!!
        // The sheet carries the door under the key EDIT_DIALOG_ACCESS_POINT, and its id must be
        // 34.
        assertEquals("34", (sheet.requireArguments().getSerializable("EDIT_DIALOG_ACCESS_POINT") as AccessPoint).door.id)
    }
}
