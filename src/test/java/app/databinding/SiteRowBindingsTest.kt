/*
 * Builds site-row binding classes directly over layouts already inflated by inflateLayout, without
 * going through DataBindingUtil. Each test sets the item and listener, runs
 * executePendingBindings, reads the text views, and then clicks to see what reaches the listener.
 */
package app.databinding

import app.adapters.FilterCheckedListener
import app.adapters.SiteFilterAdapter
import app.adapters.SiteListAdapter
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemSite
import com.cynefen.pass.models.SiteFilterItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The site rows of the door lists: they show their site and report taps to their listeners. */
@RunWith(RobolectricTestRunner::class)
class SiteRowBindingsTest {

    @Test
    fun siteRowShowsNameAndDoorCountAndReportsTheTappedSite() {
        val root = inflateLayout(R.layout.list_item_sites)
        // The binding is constructed with a null first argument over the inflated root, so its
        // view fields point into that root.
        val binding = SiteListItemBindingImpl(null, root)
        val tapped = mutableListOf<ListItemSite>()
        val site = ListItemSite("s1", "Harbour office", 4)
        binding.setSiteItem(site)
        binding.setClickListener(object : SiteListAdapter.SiteClickListener {
            override fun onSiteClick(site: ListItemSite) { tapped += site }
        })
        binding.executePendingBindings()
        assertEquals("Harbour office", binding.siteName.text.toString())
        // The door count of 4 is rendered as the text "4".
        assertEquals("4", binding.siteStatus.text.toString())

        // The whole row is clickable, and the listener receives exactly the bound site once.
        binding.rootLayout.performClick()
        assertEquals(listOf(site), tapped)
    }

    @Test
    fun filterRowShowsTheSiteAndItsSwitchFollowsTheItem() {
        val root = inflateLayout(R.layout.list_item_site_filter)
        val binding = SiteFilterItemBinding2(null, root)
        val item = SiteFilterItem("s2", "Warehouse", isChecked = true)
        val clicked = mutableListOf<SiteFilterItem>()
        binding.setPresenter(object : SiteFilterAdapter.FilterClickListener {
            override fun onFilterClick(filterItem: SiteFilterItem) { clicked += filterItem }
        })
        binding.setFilterItem(item)
        binding.executePendingBindings()
        assertEquals("Warehouse", binding.titleText.text.toString())
        // The switch's checked state follows the item's isChecked value of true.
        assertTrue(binding.toggleSwitch.isChecked)

        // The adapter's listener writes the switch back into the item, and the tap reaches the presenter
        binding.toggleSwitch.setOnCheckedChangeListener(FilterCheckedListener(item))
        binding.toggleSwitch.performClick()
        assertFalse(item.isChecked)
        assertEquals(1, clicked.size)
        assertSame(item, clicked[0])
    }
}
