/*
 * Checks the event history screen in two ways: its layout binds through data binding to a
 * DeviceEventsLogBinding whose list already has a LinearLayoutManager, and an
 * EndlessScrollListener on a plain 20-row list asks for successive pages. The scroll test measures
 * and lays the list out itself, so that scrollBy has children to move. It re-arms the listener
 * through canLoadMore once a page is in.
 */
package app.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.EndlessScrollListener
import com.cynefen.pass.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The smart-home event history: its layout binds the list the screen pages through, and the list asks for one page at a time. */
@RunWith(RobolectricTestRunner::class)
class EventHistoryListTest {

    @Test
    fun theHistoryLayoutBindsItsListWithALinearLayoutManager() {
        val root = inflateLayout(R.layout.fragment_smart_home_event_history)
        // bind is typed with the base class; the assertion below shows the mapper returns the
        // DeviceEventsLogBinding subclass for this layout.
        val binding = DataBindingUtil.bind<DeviceEventsLogBaseBinding>(root)!!
        assertTrue(binding is DeviceEventsLogBinding)
        assertSame(root.findViewById<View>(R.id.rvEventsLog), binding.rvEventsLog)
        assertSame(root.findViewById<View>(R.id.tvDeviceName), binding.tvDeviceName)
        // The screen casts the list's layout manager to find where the user has scrolled to
        assertTrue(binding.rvEventsLog.layoutManager is LinearLayoutManager)
    }

    @Test
    fun scrollingToTheEndAsksForTheNextPageOnceUntilThatPageIsIn() {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        val manager = LinearLayoutManager(context)
        list.layoutManager = manager
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 50) }
            ) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 20
        }
        val pages = mutableListOf<Int>()
        val listener = object : EndlessScrollListener(manager) {
            override fun onLoadMore(page: Int) { pages.add(page) }
        }
        list.addOnScrollListener(listener)
        // 20 rows of 50 px give 1000 px of content in a 200 px window, so four rows show and the
        // furthest scroll offset is 800.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 200)

        list.scrollBy(0, 100)
        assertEquals("the first rows are no reason to load more", emptyList<Int>(), pages)

        // The 10_000 scroll stops at the last row; the step back and forward then scrolls at the
        // end again, and pages still holds a single 2, so the request is not repeated.
        list.scrollBy(0, 10_000)
        list.scrollBy(0, -50)
        list.scrollBy(0, 50)
        assertEquals("the screen loaded page 1 itself; the end asks for page 2, once", listOf(2), pages)

        // The screen lets it ask again once the page has come in
        listener.canLoadMore = true
        // With canLoadMore reset, the same wiggle now asks for page 3.
        list.scrollBy(0, -50)
        list.scrollBy(0, 50)
        assertEquals(listOf(2, 3), pages)
    }
}
