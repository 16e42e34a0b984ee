/*
 * Runs a paged onboarding flow whose pages cannot be swiped, so pages change only through three
 * events from the activity-scoped view model: previous, next and skip. The event observers and the
 * page-change callback are added in onResume and removed in onPause, so events act only while the
 * fragment is resumed. On the next event it either advances one page or, when opened with the
 * smart-home flag and on the second-to-last page, adds the smart-home tutorial fragment to the
 * activity's container. Skip asks the activity to remove all fragments.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.adapters.OnboardingPagerAdapter
import app.databinding.OnboardingBinding4
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.OnBoardingActivity
import com.cynefen.pass.viewmodels.OnboardingViewModel
import navigation.addFragment
import logging.AppLogger
import smarthome.tutorial.SmartHomeParentFragment
import kotlin.properties.Delegates

class OnboardingParentFragment : ParentBaseFragment() {
    var binding: OnboardingBinding4? = null
    private lateinit var viewPagerAdapter: OnboardingPagerAdapter
    private val viewModel: OnboardingViewModel by activityViewModels()
    /**
     * Set once in onCreate; reading it earlier throws IllegalStateException, but the observers
     * only run after onResume, so it is set by then.
     */
    private var onBoardingFromSmartHome by Delegates.notNull<Boolean>()

    companion object {
        const val SMARTHOME_TUTORIAL = "SmartHomeTutorialParentScreen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result is true only when the key is present and holds true; missing arguments or a
        // missing key both give false.
        onBoardingFromSmartHome =
            arguments?.takeIf { it.containsKey("IS_ONBOARDING_SMARTHOME_WITH_PASS") }
                ?.getBoolean("IS_ONBOARDING_SMARTHOME_WITH_PASS") == true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = OnboardingBinding4.inflate(inflater).apply {
            viewPagerAdapter = OnboardingPagerAdapter(this@OnboardingParentFragment)
            viewPager.adapter = viewPagerAdapter
            // Starts from the current item, which is 0 on a new adapter; pageChangeListener keeps
            // it in step after that.
            pageIndex = viewPager.currentItem
            this.viewModel = this@OnboardingParentFragment.viewModel
            lifecycleOwner = this@OnboardingParentFragment
            executePendingBindings()

            // With swiping off, only the view-model events below move the pager.
            this.viewPager.isUserInputEnabled = false

            indicatorView.apply {
                setSliderWidth(30f)
                setSliderHeight(30f)
                setAnimationIcon(2)
                setSlideMode(0)
                setupWithViewPager(viewPager)
            }
        }
        // The binding stays non-null from here until onDestroyView clears it.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // The fragment lifecycle runs onPause before onDestroyView, so the binding is still set
        // here.
        viewModel.navigateToSetupEvent.removeObserver(previousPageObserver)
        viewModel.navigateToMainEvent.removeObserver(nextPageObserver)
        viewModel.navigateToPermissionsEvent.removeObserver(skipObserver)
        binding!!.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onResume() {
        super.onResume()
        // Each observer and the callback are added here and removed in onPause, so they stay
        // registered once per resume.
        viewModel.navigateToSetupEvent.observe(this@OnboardingParentFragment, previousPageObserver)
        viewModel.navigateToMainEvent.observe(this@OnboardingParentFragment, nextPageObserver)
        viewModel.navigateToPermissionsEvent.observe(this@OnboardingParentFragment, skipObserver)
        binding!!.viewPager.registerOnPageChangeCallback(pageChangeListener)
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // the pages refreshed on selection sit at other positions when Pass is disabled
            if (CynefenPassApplication.instance.isPassEnabled) {
                when (position) {
                    1, 4 -> {
                        // notifyItemChanged rebinds that page, so its content is refreshed each
                        // time it is selected.
                        binding!!.viewPager.adapter?.notifyItemChanged(position)
                    }
                }
            } else {
                when (position) {
                    1, 2 -> {
                        binding!!.viewPager.adapter?.notifyItemChanged(position)
                    }
                }
            }

            binding!!.pageIndex = position
        }
    }

    private val previousPageObserver = Observer<Unit> {
        binding!!.viewPager.currentItem = binding!!.viewPager.currentItem - 1
    }

    private val nextPageObserver = Observer<Unit> {
        AppLogger.d("======SMARTHOME_TUTORIAL=====> ${binding!!.viewPager.currentItem}, ${viewPagerAdapter.itemCount}, $onBoardingFromSmartHome", "Onboarding")

        // when onboarding was opened from smart home, the second-to-last page leads to the smart home tutorial
        val isSmartHomeTutorial =
            binding!!.viewPager.currentItem == viewPagerAdapter.itemCount - 2 && onBoardingFromSmartHome
        if (isSmartHomeTutorial) {
            // Throws ClassCastException if the host activity is not OnBoardingActivity.
            val activity: OnBoardingActivity = requireActivity() as OnBoardingActivity
            val bundle = Bundle()
            // Uses the same key that onCreate reads, so the tutorial receives the flag in the same
            // form.
            bundle.putBoolean("IS_ONBOARDING_SMARTHOME_WITH_PASS", true)
            val smarthomeFragment = SmartHomeParentFragment()
            smarthomeFragment.arguments = bundle
            activity.addFragment(smarthomeFragment, SMARTHOME_TUTORIAL, containerId = R.id.on_boarding_nav_host)
        } else {
            binding!!.viewPager.currentItem = binding!!.viewPager.currentItem + 1
        }
    }

    private val skipObserver = Observer<Unit> {
        val activity: OnBoardingActivity = requireActivity() as OnBoardingActivity
        activity.removeAllFragment()
    }
}
