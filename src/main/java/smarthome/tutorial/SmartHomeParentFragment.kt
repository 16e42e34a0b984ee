/*
 * Hosts the tutorial pager, a ViewPager2 with swiping turned off and a page indicator linked to
 * it. Its page changes only through events from the activity-scoped AuthStateViewModel or through
 * goToPreviousPageIfPossible. Four observers are attached in onResume and removed in onPause, so
 * events are handled only while the fragment is resumed: successEvent steps back a page,
 * loadingState steps forward, errorEvent forwards a back press and closeEvent leaves the tutorial.
 * The flag read in onCreate decides which activity type the fragment is cast to.
 */
package smarthome.tutorial

import app.adapters.SmartHomeTutorialPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.ui.activities.OnBoardingActivity
import app.databinding.OnboardingPagerBinding
import navigation.addFragment
import app.ui.fragments.HomeFragment
import kotlin.properties.Delegates
import app.accesspoints.flows.AuthStateViewModel

class SmartHomeParentFragment : MComponentInjectedFragment() {

    private val viewModel: AuthStateViewModel by activityViewModels()
    /**
     * Assigned in onCreate; the notNull delegate throws if an observer reads it before then.
     */
    private var onBoardingFromPassTutorial: Boolean by Delegates.notNull()
    private var binding: OnboardingPagerBinding? = null
    private lateinit var viewPagerAdapter: SmartHomeTutorialPagerAdapter

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding!!.setPosition(position)
        }
    }

    /**
     * Stepping past either end is left to ViewPager2, which clamps currentItem to the adapter's
     * range.
     */
    private val previousPageListener = Observer<Unit> { binding!!.pager.currentItem -= 1 }
    private val nextPageListener = Observer<Unit> { binding!!.pager.currentItem += 1 }
    private val backPressListener: Observer<Unit> = Observer {
        if (onBoardingFromPassTutorial) {
            (activity as OnBoardingActivity).onBackPressed()
        } else {
            (activity as MainActivity).onBackPressed()
        }
    }

    private val homeNavigationListener = Observer<Unit> {
        if (onBoardingFromPassTutorial) {
            (activity as OnBoardingActivity).completeOnboarding()
        } else {
            (activity as MainActivity).run {
                // If a Home fragment exists, this pops the back stack down to the entry named Home
                // and keeps that entry (flag 0); otherwise it adds a new one under that tag.
                if(supportFragmentManager.findFragmentByTag("Home") == null) {
                    addFragment(HomeFragment.newInstance(), "Home")
                } else {
                    supportFragmentManager.popBackStack("Home", 0)
                }
            }
        }
    }

    /**
     * Lets a caller handle back navigation inside the pager: it returns true after moving back one
     * page, and false on page 0 so the caller can fall back to its own handling.
     */
    fun goToPreviousPageIfPossible() : Boolean {
        return if(binding!!.pager.currentItem > 0) {
            binding!!.pager.currentItem -= 1
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the arguments or the key are missing, the flag defaults to false, which selects the
        // MainActivity path.
        onBoardingFromPassTutorial = arguments?.takeIf { it.containsKey(IS_ONBOARDING_SMARTHOME_WITH_PASS) }?.getBoolean(IS_ONBOARDING_SMARTHOME_WITH_PASS) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OnboardingPagerBinding.inflate(inflater)
        viewPagerAdapter = SmartHomeTutorialPagerAdapter(this)
        binding!!.pager.adapter = viewPagerAdapter
        // Seeds the position binding because the page-change callback is not registered until
        // onResume.
        binding!!.setPosition(binding!!.pager.currentItem)
        binding!!.setViewModel(viewModel)
        binding!!.lifecycleOwner = this
        binding!!.executePendingBindings()
        // With swiping disabled, pages change only through the view-model events and
        // goToPreviousPageIfPossible.
        binding!!.pager.isUserInputEnabled = false

        binding!!.indicator.apply {
            // page indicator appearance
            getIndicatorConfig().apply {
                width = 30f
                height = 30f
                radius = 30f
                style = 2
                mode = 0
            }
            setupWithViewPager(binding!!.pager)
        }

        return binding!!.root
    }

    override fun onPause(){
        super.onPause()
        with(viewModel){
            successEvent.removeObserver(previousPageListener)
            loadingState.removeObserver(nextPageListener)
            errorEvent.removeObserver(backPressListener)
            closeEvent.removeObserver(homeNavigationListener)
        }

        // Paired with the registration in onResume so repeated resumes never add the callback
        // twice.
        binding!!.pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onResume() {
        super.onResume()
        with(viewModel){
            // Observing with the fragment as owner, and removing in onPause, keeps each listener
            // attached at most once per resume.
            successEvent.observe(this@SmartHomeParentFragment, previousPageListener)
            loadingState.observe(this@SmartHomeParentFragment, nextPageListener)
            errorEvent.observe(this@SmartHomeParentFragment, backPressListener)
            closeEvent.observe(this@SmartHomeParentFragment, homeNavigationListener)
        }
        binding!!.pager.registerOnPageChangeCallback(pageChangeCallback)
    }

    companion object {
        /**
         * Argument key read in onCreate; a true value routes the back and close events to
         * OnBoardingActivity.
         */
        const val IS_ONBOARDING_SMARTHOME_WITH_PASS = "IS_ONBOARDING_SMARTHOME_WITH_PASS"
    }
}
