/*
 * Finds the button that moves on from the current onboarding page. It goes from the activity's
 * only parent fragment, through the page fragment its pager shows, to that page's binding, whose
 * type decides which button is returned.
 */
package testsupport

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding.OnboardingBaseBinding
import app.databinding.OnboardingBinding
import app.databinding.OnboardingBinding5
import app.databinding.OnboardingBindingBase
import app.onboarding.OnboardingParentFragment
import com.cynefen.pass.ui.activities.OnBoardingActivity

/** The onboarding page on screen: its button that goes on. */
fun nextOnPage(onboarding: OnBoardingActivity): View {
    val parent = onboarding.supportFragmentManager.fragments.filterIsInstance<OnboardingParentFragment>().single()
    // Looks the page up by the tag "f" plus the current index, so the third page is "f2"; a page
    // not yet created fails here.
    val page = parent.childFragmentManager.findFragmentByTag("f${parent.binding!!.viewPager.currentItem}")!!
    return when (val binding = DataBindingUtil.getBinding<ViewDataBinding>(page.requireView())) {
        is OnboardingBinding5 -> binding.continueButton
        is OnboardingBindingBase -> binding.nextButton
        is OnboardingBaseBinding -> binding.magicButton
        is OnboardingBinding -> binding.continueButton
        else -> error("an onboarding page without a way on: $page")
    }
}
